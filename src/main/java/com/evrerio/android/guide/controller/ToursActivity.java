/*
 * List screen of the tour folders, kept in step with TourModel. onResume re-reads the folders into
 * TourModel.tours and copies them into the adapter, and each edit changes both the adapter and the
 * model list so that their positions keep matching. TourModel.tour is the shared selection: its
 * row is highlighted, and long-press and rename set it. showTour also sets it before opening
 * TourpointsActivity, which works on it. The context menu's item ids are positions in the string
 * array, which onContextItemSelected maps to remove or rename.
 */
package com.evrerio.android.guide.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrerio.android.guide.model.TourModel;

import java.io.File;
import java.util.Collections;

/**
 * Show/edit/play tours.
 */
public class ToursActivity extends AbstractListActivity
{
    /**
     * Ids match indexes into R.array.tours_context_menu: 0 removes, 1 renames; others are ignored
     * but still reported as handled.
     */
    public boolean onContextItemSelected(MenuItem item)
    {
        // The menu info carries the long-pressed list position, and the tour is taken from the
        // adapter at that position.
        AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
        
        @SuppressWarnings("unchecked")
        ArrayAdapter<File> adapter = (ArrayAdapter<File>)getListAdapter();
        File tour = adapter.getItem(info.position);
        
        int menuItemIndex = item.getItemId();
        if (0 == menuItemIndex)
        {
            removeTour(tour);
        }
        else if (1 == menuItemIndex)
        {
            renameTour(tour);   
        }

        return true;
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfo) 
    {
    	// Only the tour list gets menu items; for any other view the menu stays empty.
    	if (view == this.getListView())
    	{
	        AdapterContextMenuInfo contextInfo = (AdapterContextMenuInfo)menuInfo;
	
	        @SuppressWarnings("unchecked")
	        ArrayAdapter<File> adapter = (ArrayAdapter<File>)getListAdapter();
	        File tour = adapter.getItem(contextInfo.position);
	        // Long-pressing selects the tour and scrolls to it, so the highlight follows even if
	        // the menu is dismissed.
	        TourModel.tour = tour;
	        scroll(contextInfo.position);
	
	        String[] menuItems = getResources().getStringArray(R.array.tours_context_menu);
	        for (int i = 0; i<menuItems.length; i++)
	        {
	            // Id and order are both the array index, which is what onContextItemSelected tests
	            // against 0 and 1.
	            menu.add(Menu.NONE, i, i, menuItems[i]);
	        }
    	}
    }

    public void onCreateTour(View view)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        
        alert.setIcon(R.drawable.folder_new);        
        alert.setMessage(R.string.alert_message_tour_new);
        alert.setTitle(R.string.alert_title_tour_new);
        
        LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // The inflated layout is itself the EditText, hence the cast; its text becomes the folder
        // name.
        final EditText editTourName = (EditText)factory.inflate(R.layout.tour_new, null);
        alert.setView(editTourName);        

        alert.setPositiveButton(R.string.alert_ok_tour_new, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String name = editTourName.getText().toString();
                // Creates the tour with the typed name and opens its tourpoints at once.
                File tour = TourModel.createTour(name);
                showTour(tour);
            }
        });
        
        // The new tour is not added to the adapter here; when TourpointsActivity returns, onResume
        // re-reads the folders and lists it.
        alert.show();
    }

	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tours);

        // Use custom adapter to show tour name without path and highlight selected tour
        ArrayAdapter<File> adapter = new ArrayAdapter<File>(this, R.layout.tours_item, R.id.label) 
        {
        	// The label comes from TourModel.tours by position, not from the adapter item, so
        	// the adapter must hold that same list in the same order; getName drops the path.
        	public View getView(int position, View convertView, ViewGroup parent)
        	{
        		// The super call fills the label with File.toString, the full path, and reuses
        		// convertView when one is given; the line below overwrites that text.
        		View view = super.getView(position, convertView, parent);
        		TextView label = (TextView)view.findViewById(R.id.label);
        		label.setText(TourModel.tours.get(position).getName());
        		
        		// Both branches set a colour because rows are recycled, and a reused row would
        		// otherwise keep the highlight of the tour it showed before. getPosition compares
        		// by File.equals, so a tour with an equal path counts as selected.
        		if (TourModel.tour != null && position == getPosition(TourModel.tour)) 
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
        // An ArrayAdapter built without a list keeps its own, so it starts empty and is filled in
        // onResume, which always runs after onCreate.
        setListAdapter(adapter);
        
        // Long-presses on rows now go to onCreateContextMenu.
        registerForContextMenu(getListView());
    }

    protected void onListItemClick(ListView listView, View view, int position, long id) 
    {
		@SuppressWarnings("unchecked")
		ArrayAdapter<File> adapter = (ArrayAdapter<File>)getListAdapter();
		File tour = adapter.getItem(position);
    	// A tap opens the tour without the context menu step, and showTour sets the selection as
    	// well.
    	showTour(tour);
	}

	protected void onResume()
    {
        super.onResume();
        
        // Re-reads the tours on every resume and rebuilds the adapter from them.
        TourModel.readTours();
        
        @SuppressWarnings("unchecked")
        ArrayAdapter<File> adapter = (ArrayAdapter<File>)getListAdapter();
        // Clearing first keeps duplicates out and drops tours whose folders are gone. The sorted
        // order from readFolders then matches TourModel.tours index for index, as getView needs.
        adapter.clear();
        for (File tour: TourModel.tours)
        {
        	adapter.add(tour);
        }
        
        // getPosition gives -1 when no tour is selected or it is no longer listed.
        scroll(adapter.getPosition(TourModel.tour));
    }

    private void removeTour(File tour) 
    {
        @SuppressWarnings("unchecked")
        ArrayAdapter<File> adapter = (ArrayAdapter<File>)getListAdapter();
        // The adapter item goes first so the row disappears at once. TourModel.removeTour then
        // drops it from the model list and deletes the folder with everything in it. Both lists
        // lose the same element, so they stay aligned. The selection is left as it was.
        adapter.remove(tour);
        TourModel.removeTour(tour);
	}
    
    /**
     * Renames the tour folder within its parent. Empty names and changes of case only are
     * ignored, as for sights.
     */
    public void renameTour(final File tour)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        
        alert.setIcon(R.drawable.folder);
        alert.setTitle(R.string.alert_title_tour_rename);
        
        LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        final EditText editText = (EditText)factory.inflate(R.layout.tour_rename, null);
        final String nameOld = tour.getName();
        editText.setText(nameOld);
        
        alert.setView(editText);        
        alert.setPositiveButton(R.string.alert_ok_tour_rename, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String name = editText.getText().toString();

                if (name.length() != 0 && ! name.equalsIgnoreCase(nameOld))
                {
                    // The new folder stays beside the old one: renaming .../Guide/tours/Walk to
                    // Park gives .../Guide/tours/Park.
                    File tourNew = new File(tour.getParentFile(), name);
                    // renameTo reports failure by returning false, not by throwing.
                    boolean success = tour.renameTo(tourNew);
                    // On a failed rename nothing else changes and no message is shown.
                    if (success)
                    {
                        // The model list swaps in the new File, selects it and is re-sorted, so
                        // the renamed tour lands in pathname order.
                        TourModel.tours.remove(tour);
                        TourModel.tours.add(tourNew);
                        TourModel.tour = tourNew;
                        Collections.sort(TourModel.tours);

						@SuppressWarnings("unchecked")
						ArrayAdapter<File> adapter = (ArrayAdapter<File>)getListAdapter();
                        // The adapter is rebuilt from the sorted list because getView reads labels
                        // from TourModel.tours by position.
                        adapter.clear();
                        for (File tourEntry: TourModel.tours)
                        {
                        	adapter.add(tourEntry);
                        }
                        
                        // getPosition finds the renamed File because File.equals compares paths.
                        scroll(adapter.getPosition(TourModel.tour));
                    }
                }
            }
        });
        
        alert.show();
    }
    
    private void showTour(File tour) 
    {
        // TourpointsActivity reads TourModel.tour, so it must be set before starting it.
        TourModel.tour = tour;
        Intent intent = new Intent(this, TourpointsActivity.class);
        startActivity(intent);
	}
}
