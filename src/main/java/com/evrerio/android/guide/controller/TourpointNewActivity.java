package com.evrerio.android.guide.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evrerio.android.guide.model.MainModel;
import com.evrerio.android.guide.model.TourModel;

/**
 * Create and record new tourpoint.
 */
public class TourpointNewActivity extends AbstractLocationListActivity
{
    /**
     * While true, back, direction and record presses are ignored; onLock toggles it.
     */
    protected boolean locked = false;

    /**
     * @see android.app.Activity#onBackPressed()
     * 
     * Stops location updates before going back, unless locked.
     */
    public void onBackPressed()
    {
        if (! locked)
        {
	        stopLocation();
	        
	        super.onBackPressed();
        }
    }
    
    /**
     * Each clock-position button creates a tourpoint named "b1" to "b12", the same naming
     * TourpointsActivity uses for direction samples. Ignored until a location is known.
     */
    public void onDirection(View view)
    {
    	if (! locked && null!= location)
    	{
		    switch (view.getId())
		    {
		    	case R.id.direction11:
		    	{
		    		createTourpoint("b11");
		    		break;
		    	}
		    	case R.id.direction12:
		    	{
		    		createTourpoint("b12");
		    		break;
		    	}
		    	case R.id.direction1:
		    	{
		    		createTourpoint("b1");
		    		break;
		    	}
		    	case R.id.direction10:
		    	{
		    		createTourpoint("b10");
		    		break;
		    	}
		    	case R.id.direction9:
		    	{
		    		createTourpoint("b9");
		    		break;
		    	}
		    	case R.id.direction8:
		    	{
		    		createTourpoint("b8");
		    		break;
		    	}
		    	case R.id.direction2:
		    	{
		    		createTourpoint("b2");
		    		break;
		    	}
		    	case R.id.direction3:
		    	{
		    		createTourpoint("b3");
		    		break;
		    	}
		    	case R.id.direction4:
		    	{
		    		createTourpoint("b4");
		    		break;
		    	}
		    	case R.id.direction7:
		    	{
		    		createTourpoint("b7");
		    		break;
		    	}
		    	case R.id.direction6:
		    	{
		    		createTourpoint("b6");
		    		break;
		    	}
		    	case R.id.direction5:
		    	{
		    		createTourpoint("b5");
		    		break;
		    	}
		    	default:
		    	{
		    		break;
		    	}
		    }
    	}
    }

    public void onLock(View view)
    {
        locked = ! locked;
    }
    
    /**
     * Creates a tourpoint with the default name, then, once it is created, opens the record
     * activity. Needs a location and an unlocked screen.
     */
    public void onRecord(View view) 
    {
    	if (! locked && location != null && createTourpoint(null))
    	{
            Intent intent = new Intent(this, TourpointRecordActivity.class);
            startActivity(intent);
    	}
	}
    
    protected void handleLocation()
    {
        // Empty, since tour parts are created by pressing direction buttons
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tourpoint_new);
        
        // Location starts in onCreate and stops only in onDestroy or on back, so it keeps running
        // while recording.
        startLocation();
    }
    
    protected void onDestroy()
    {
        // Whenever the Activity ends, cancel monitoring GPS status
        stopLocation();
        
        super.onDestroy();
    }
    
    /**
     * A null name means a recorded point: it gets the default name plus the audio extension and no
     * toast or sound. Named points are confirmed by toast and notification. Any failure shows in a
     * long toast and returns false.
     */
    private boolean createTourpoint(String name)
    {
        try 
        {
	    	if (null == name)
	    	{
	    		name = getResources().getString(R.string.default_tourpoint_name) + MainModel.audioExtension;
	    		TourModel.createTourpoint(location, name);
	    	}
	    	else
	    	{
		        TourModel.createTourpoint(location, name);
		        Toast.makeText(this, "Tourpoint " + name + " created", Toast.LENGTH_SHORT).show();
		        
		        playNotification();
	    	}
	    	return true;
        }
    	catch (Exception ex)
    	{
	    	Toast.makeText(this, "createTourpoint(" + name + "): " + ex, Toast.LENGTH_LONG).show();
	    	return false;
    	}
	}
}
