/*
 * Lists the sightpoints of the sight held in SightModel.sight, and lets the user play, record,
 * remove or map them. onResume loads SightModel.sightpoints into the adapter, may auto-play the
 * header, and starts location updates. Each fix then reaches handleLocation, which opens the play
 * screen for the nearest sightpoint within MainModel.radiusPlay. SightModel.sightpoint is the
 * shared selection: the context menu, clicks and auto-play all set it, and the adapter highlights
 * it. Location updates are stopped before recording, on back and on destroy.
 */
package com.evrerio.android.guide.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrerio.android.guide.model.MainModel;
import com.evrerio.android.guide.model.Point;
import com.evrerio.android.guide.model.SightModel;

/**
 * Show/edit/play sightpoints.
 */
public class SightpointsActivity extends AbstractLocationListActivity
{
    /**
     * @see android.app.Activity#onBackPressed()
     * 
     * Stops location updates before going back.
     */
    public void onBackPressed()
    {
        stopLocation();
        
        super.onBackPressed();
    }
    
    public boolean onContextItemSelected(MenuItem item)
    {
        // Menu item ids are the array indexes given in onCreateContextMenu, so 0 records, 1
        // removes and 2 shows the map; id 2 only exists for points that have a location.
        AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
        final int menuItemIndex = item.getItemId();
        
        @SuppressWarnings("unchecked")
        ArrayAdapter<Point> adapter = (ArrayAdapter<Point>)getListAdapter();
        Point sightpoint = adapter.getItem(info.position);
        
        switch (menuItemIndex)
        {
        	case 0:
        	{
        		recordSightpoint(sightpoint);
        		break;
        	}
        	case 1:
        	{
        		// Removing from both the adapter and the model keeps the list and
        		// SightModel.sightpoints in step until the next reload in onResume.
        		adapter.remove(sightpoint);
        		SightModel.removeSightpoint(sightpoint);
        		break;
        	}
        	case 2:
        	{
        		SightModel.sightpoint = sightpoint;
        		showMap(sightpoint.location);
        		break;
        	}
        	default:
        	{
        		break;
        	}
        }
        
        return true;
    }    

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfo) 
    {
    	if (view == this.getListView())
    	{
	        AdapterContextMenuInfo contextInfo = (AdapterContextMenuInfo)menuInfo;
	        
	        @SuppressWarnings("unchecked")
	        ArrayAdapter<Point> adapter = (ArrayAdapter<Point>)getListAdapter();
	        Point sightpoint = adapter.getItem(contextInfo.position);
	        // Selecting on long press moves the highlight to the pressed row before the menu
	        // appears.
	        SightModel.sightpoint = sightpoint;
	        scroll(contextInfo.position);
	
	        String[] menuItems = getResources().getStringArray(R.array.sightpoints_context_menu);
	        for (int i = 0; i<menuItems.length; i++)
	        {
	        	// Map entry only for sightpoints with a location
	        	if (2 != i || sightpoint.location != null)
	        	{
	            	// Ids keep the array index even when the map entry is skipped, so 0 and 1
	            	// still mean record and remove in onContextItemSelected.
	            	menu.add(Menu.NONE, i, i, menuItems[i]);
	        	}
	        }
    	}
    }

    public void onCreateSightpoint(View view)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        
        alert.setIcon(R.drawable.file_new);
        alert.setMessage(R.string.alert_message_sightpoint_new);
        alert.setTitle(R.string.alert_title_sightpoint_new);
        
        LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // The inflated layout root is cast straight to EditText and becomes the whole body of the
        // dialog.
        final EditText editSightpointName = (EditText) factory.inflate(R.layout.sightpoint_new, null);
        alert.setView(editSightpointName);        

        alert.setPositiveButton(R.string.alert_ok_sightpoint_new, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String name = editSightpointName.getText().toString();
                // Uses the latest fix stored by the location base class, and the new point is
                // opened for recording at once.
                Point sightpoint = SightModel.createSightpoint(location, name);
                recordSightpoint(sightpoint);
            }
        });
        
        alert.show();
    }

    protected void handleLocation()
    {
        Button button = (Button) findViewById(R.id.button_create_sightpoint);
        // Swaps the create button to its GPS icon once a fix arrives; onResume sets the plain icon
        // back.
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.file_new_gps, 0, 0, 0);
        notifyGpsActive();
        
        // Play nearest sightpoint within play radius
        Point sightpointBest = getBestSightpoint(location);
	    // Skipping the point that is already selected stops each new fix from reopening the play
	    // screen for the same sightpoint.
	    if (null != sightpointBest && !sightpointBest.equals(SightModel.sightpoint)) 
	    {
	    	playSightpoint(sightpointBest);
	    }
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.sightpoints);
        
        // Use custom adapter to highlight selected layout element
        ArrayAdapter<Point> adapter = new ArrayAdapter<Point>(this, R.layout.sightpoints_item, R.id.label) 
        {
        	public View getView(int position, View convertView, ViewGroup parent)
        	{
        		View v = super.getView(position, convertView, parent);
        		
        		// getPosition matches by equals. The else branch resets the color because
        		// convertView may be a recycled row that was highlighted before.
        		if (SightModel.sightpoint != null && position == getPosition(SightModel.sightpoint)) 
        		{
        			v.setBackgroundColor(Color.DKGRAY);
        		}
        		else 
        		{
        			v.setBackgroundColor(Color.BLACK);
        		}
        		return v;
        	}
        };
        setListAdapter(adapter);
    }

    protected void onDestroy()
    {
        // Whenever the Activity ends, cancel monitoring GPS status
        stopLocation();
        
        super.onDestroy();
    }

    protected void onListItemClick(ListView listView, View view, int position, long id) 
    {
		@SuppressWarnings("unchecked")
		ArrayAdapter<Point> adapter = (ArrayAdapter<Point>)getListAdapter();
		Point sightpoint = adapter.getItem(position);
        playSightpoint(sightpoint);
	}
    
    protected void onResume()
    {
        super.onResume();
        
        // Reloads from the model on every resume, so changes made in the record screen show up
        // when the user returns.
        SightModel.readSightpoints();

        @SuppressWarnings("unchecked")
        ArrayAdapter<Point> adapter = (ArrayAdapter<Point>)getListAdapter();
        
        // Update presented sightpoints
        adapter.clear();
        for (Point sightpoint: SightModel.sightpoints)
        {
        	adapter.add(sightpoint);
        }

        TextView textView = (TextView) findViewById(R.id.text_sight_name);
        textView.setText(SightModel.sight.getName());

        registerForContextMenu(getListView());

        // Runs after the adapter is filled. It only plays when nothing is selected yet, and
        // playing selects the header, so returning here does not replay it.
        playSightpointHeader();

        // Monitor GPS status when Activity is in foreground
        startLocation();
        
        Button button = (Button) findViewById(R.id.button_create_sightpoint);
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.file_new, 0, 0, 0);
    }
    
    /**
     * Scans for the nearest sightpoint with a location no farther than MainModel.radiusPlay,
     * shrinking the limit to each accepted distance. Example with a radius of 50: distances 30,
     * 40, 20 pick 30 (limit becomes 30), skip 40, then pick 20. Because the test is <=, a later
     * point at an equal distance wins. Returns null when no sight is set or no point is in range.
     */
    private Point getBestSightpoint(Location locationTemp)
    {
    	Point sightpointBest = null;

        if (SightModel.sight != null)
        {
            float distanceMax = MainModel.radiusPlay;
        	
            for (Point sightpoint : SightModel.sightpoints)
            {
		    	if (sightpoint.location != null)
		    	{
                	float distance = locationTemp.distanceTo(sightpoint.location);
                	if (distance <= distanceMax)
                	{
                		distanceMax = distance;
                		sightpointBest = sightpoint;
                	}
		    	}
            }
        }
        return sightpointBest;
    }
    
    private void playSightpointHeader()
    {
        // Play header (first sightpoint without location) if no sightpoint is selected
        if (SightModel.sight != null && SightModel.sightpoint == null)
        {
    		// The header is the first sightpoint in list order whose location is null.
    		for (Point sightpoint: SightModel.sightpoints)
    		{
    	    	if (sightpoint.location == null)
    	    	{
    	    		playSightpoint(sightpoint);
    	    		break;
    	    	}
    		}
        }
    }

	// Start play activity for the sightpoint
    private void playSightpoint(Point sightpoint) 
	{
		SightModel.sightpoint = sightpoint;
		Intent intent = new Intent(this, SightpointPlayActivity.class);
		startActivity(intent);
	}
    
	// Start record activity for the sightpoint
    private void recordSightpoint(Point sightpoint) {
    	// Recording stops location updates first, while playing does not; onResume starts them
    	// again on return.
    	stopLocation();
        SightModel.sightpoint = sightpoint;
        Intent intent = new Intent(this, SightpointRecordActivity.class);
        startActivity(intent);
	}
}
