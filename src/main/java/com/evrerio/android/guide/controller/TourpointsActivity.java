/*
 * Guides the user along the tour held in TourModel by voice and lists its tourpoints. Each
 * location fix reaches handleLocation. Within MainModel.radiusPlay of the target
 * TourModel.tourpoint, the point's audio plays and the target advances to the next point in list
 * order. Otherwise, at most once per MainModel.intervalPlay, a direction clip and a distance clip
 * are queued. Clips go through play, which appends a SyncPlayer to the chain started in onCreate;
 * timestamp records when audio was last queued.
 */
package com.evrerio.android.guide.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrerio.android.guide.model.MainModel;
import com.evrerio.android.guide.model.Point;
import com.evrerio.android.guide.model.SyncPlayer;
import com.evrerio.android.guide.model.TourModel;

/**
 * Show/edit/play tourpoints.
 */
public class TourpointsActivity extends AbstractLocationListActivity
{
    /**
     * Current end of the SyncPlayer chain. It starts as a head without media and is replaced by
     * whatever setNext returns on each play call.
     */
    private SyncPlayer player = null;
    /**
     * Time in milliseconds of the last queued announcement. A value of 0 lets the next interval
     * check pass at once, unless intervalPlay exceeds the current clock value.
     */
    private long timestamp = 0;
    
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
        AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
        // Ids are the array indexes from onCreateContextMenu: 0 targets the nearest point, 1
        // targets this point, 2 records, 3 removes and 4 shows the map.
        final int menuItemIndex = item.getItemId();
        
        @SuppressWarnings("unchecked")
        ArrayAdapter<Point> adapter = (ArrayAdapter<Point>)getListAdapter();
        Point tourpoint = adapter.getItem(info.position);
        
        switch (menuItemIndex)
        {
        	case 0:
        	{
        		// The nearest point becomes the target, and clearing the timer lets guidance
        		// toward it start on the next fix.
        		TourModel.setNearest(location);
                scroll(TourModel.getTourpointPosition());
                timestamp = 0;
        		break;
        	}
        	case 1:
        	{
        		TourModel.tourpoint = tourpoint;
                scroll(info.position);
                timestamp = 0;
        		break;
        	}
        	case 2:
        	{
        		recordTourpoint(tourpoint);
        		break;
        	}
        	case 3:
        	{
        		// The row is removed from the adapter before the model call, so it stays gone from
        		// the list even if removeTourpoint throws; the error then shows in a toast.
        		adapter.remove(tourpoint);
        		try 
        		{
        			TourModel.removeTourpoint(tourpoint);
        		}
        		catch (Exception ex)
        		{
        	    	Toast.makeText(this, "removeTourpoint(): " + ex, Toast.LENGTH_LONG).show();
        		}
        		break;
        	}
        	case 4:
        	{
        		TourModel.tourpoint = tourpoint;
        		showMap(tourpoint.location);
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
	        String[] menuItems = getResources().getStringArray(R.array.tourpoints_context_menu);
	        for (int i = 0; i<menuItems.length; i++)
	        {
	            menu.add(Menu.NONE, i, i, menuItems[i]);
	        }
    	}
    }    
    
    public void onCreateTourpoint(View view)
    {
    	// Creating a point needs a current fix. Updates stop here because TourpointNewActivity
    	// starts its own in onCreate.
    	if (location != null)
    	{
            stopLocation();
            Intent intent = new Intent(this, TourpointNewActivity.class);
            startActivity(intent);
    	}
    }

    protected void handleLocation()
    {
        Button button = (Button) findViewById(R.id.button_create_tourpoint);
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.file_new_gps, 0, 0, 0);
        
	    // Guidance only runs while a target is set; the target becomes null after the last
	    // tourpoint is reached.
	    if (TourModel.tourpoints.size() != 0 && TourModel.tourpoint != null)
	    {
	    	// On reaching the target, its clip plays by name, with its recorded file as fallback,
	    	// and the target moves one step on. Example with 3 points and the target at position
	    	// 2: position becomes 3, equal to the size, so the target becomes null and guidance
	    	// ends.
	    	if (location.distanceTo(TourModel.tourpoint.location) < MainModel.radiusPlay)
	    	{
	            timestamp = System.currentTimeMillis();
	
            	play(TourModel.tourpoint.name, TourModel.getTourpointAbsolutePath(), true);

		        // Get next tourpoint, none after the last one
		        int position = TourModel.getTourpointPosition() + 1;
		        TourModel.tourpoint = (TourModel.tourpoints.size() != position ? TourModel.tourpoints.get(position) : null);
		        scroll(TourModel.getTourpointPosition());
	        }
	    	else if ((System.currentTimeMillis() - timestamp) > MainModel.intervalPlay)
	    	{
	            // Store update time
	            timestamp = System.currentTimeMillis();
	    		Location locationTarget = TourModel.tourpoint.location;
	
	            // Play direction
	            int direction = TourModel.getDirection(location, null, locationTarget);
	            // Direction values of 12 and above are not announced. Lower values select raw
	            // clips named "b" plus the number, the same names the direction buttons of the
	            // new-point screen store.
	            if (direction < 12) 
	            {
	                play("b" + direction, null, true);
	            }
	            
	            // Play distance
	            int distance = TourModel.getDistance(location, locationTarget);
	            // The clip name is "d" plus the value from TourModel.getDistance, looked up the
	            // same way as the direction clips.
	            play("d" + distance, null, true);
	    	}
	    }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);

        // Head of the player chain, without media
        player = new SyncPlayer((AudioManager)getSystemService(Context.AUDIO_SERVICE), null, true); 
        
        setContentView(R.layout.tourpoints);
        
        // Use custom adapter to highlight selected layout element
        ArrayAdapter<Point> adapter = new ArrayAdapter<Point>(this, R.layout.tourpoints_item, R.id.label)
        {
        	public View getView(int position, View convertView, ViewGroup parent) 
        	{
        		View view = super.getView(position, convertView, parent);

        		// The else branch resets the color of recycled rows that may have been highlighted
        		// before.
        		if (TourModel.tourpoint != null && position == getPosition(TourModel.tourpoint)) 
        		{
        			view.setBackgroundColor(Color.DKGRAY);
        		}
        		else 
        		{
        			view.setBackgroundColor(Color.BLACK);
        		}
        		return view;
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
		Point tourpoint = adapter.getItem(position);
        playTourpoint(tourpoint);
	}

    protected void onResume()
    {
        super.onResume();
        
        // A failed read is reported in a toast, and the list is then filled from whatever
        // TourModel.tourpoints holds.
        try 
        {
			TourModel.readTourpoints();
		}
		catch (Exception ex)
		{
	    	Toast.makeText(this, "readTourpoints(): " + ex, Toast.LENGTH_LONG).show();
		}

        @SuppressWarnings("unchecked")
        ArrayAdapter<Point> adapter = (ArrayAdapter<Point>)getListAdapter();
        
        // Update presented tourpoints
        adapter.clear();
        for (Point tourpoint: TourModel.tourpoints)
        {
        	adapter.add(tourpoint);
        }

        TextView textView = (TextView) findViewById(R.id.text_tour_name);
        textView.setText(TourModel.tour.getName());

        // Brings the current target into view after the list is refilled.
        scroll(TourModel.getTourpointPosition());
        
        registerForContextMenu(getListView());

        // Monitor GPS status when Activity is in foreground
        startLocation();
        
        Button button = (Button) findViewById(R.id.button_create_tourpoint);
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.file_new, 0, 0, 0);
    }
    
    /**
     * Builds a MediaPlayer for a raw resource named resource, looked up under this class's package
     * name. If that throws and dataSource is given, a MediaPlayer is prepared from that file path
     * instead. When every attempt fails, a toast reports it and mediaPlayer stays null. The
     * SyncPlayer is appended to the chain in every case, with startNext passed through unchanged.
     */
    private void play(String resource, String dataSource, boolean startNext)
    {
        MediaPlayer mediaPlayer = null;
        
        // First try to locate a raw resource sample
    	try
    	{
    		int id = getResources().getIdentifier(resource, "raw", this.getClass().getPackage().getName());
        	mediaPlayer = MediaPlayer.create(this, id);
    	}
    	catch (Exception x)
    	{
    		if (null == dataSource) // No fallback, report the failure
    		{
    	    	Toast.makeText(this, "play(" + resource + "): " + x, Toast.LENGTH_LONG).show();
    		}
    		else // Try to play self-recorded data
    		{
		    	try 
		    	{
		    		mediaPlayer = new MediaPlayer();
		    		mediaPlayer.setDataSource(dataSource);
		    		mediaPlayer.prepare();	
		    	}
		    	catch (Exception ex)
		    	{
		    		// Releases the partly set up player; null then marks the failure for the
		    		// SyncPlayer built below.
		    		mediaPlayer.release();
		    		mediaPlayer = null;
		    		Toast.makeText(this, "play(" + resource + "): " + ex, Toast.LENGTH_LONG).show();
		    	}
    		}
    	}
    	
        SyncPlayer syncPlayer = new SyncPlayer((AudioManager)getSystemService(AUDIO_SERVICE), mediaPlayer, startNext);
        player = player.setNext(syncPlayer);
    }

	// Start play activity for the tourpoint
    private void playTourpoint(Point tourpoint)
    {
    	// Both play and record stop location updates before leaving; onResume starts them again on
    	// return.
    	stopLocation();
        TourModel.tourpoint = tourpoint;
        Intent intent = new Intent(this, TourpointPlayActivity.class);
        startActivity(intent);
    }
    
	// Start record activity for the tourpoint
    private void recordTourpoint(Point tourpoint)
    {
        stopLocation();
        TourModel.tourpoint = tourpoint;
        Intent intent = new Intent(this, TourpointRecordActivity.class);
        startActivity(intent);
	}
}
