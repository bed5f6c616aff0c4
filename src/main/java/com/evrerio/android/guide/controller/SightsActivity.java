/*
 * Lists sight folders as File entries and lets the user open, create, rename or remove them.
 * onResume reloads SightModel.sights into the adapter and scrolls to SightModel.sight. That field
 * is the shared selection: the adapter highlights it, and SightpointsActivity reads it after
 * showSight sets it. A rename works on the file system first, then edits SightModel.sights,
 * re-sorts it and rebuilds the adapter from it.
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

import com.evrerio.android.guide.model.MainModel;
import com.evrerio.android.guide.model.SightModel;

import java.io.File;
import java.util.Collections;

/**
 * Show/edit/play sights.
 */
public class SightsActivity extends AbstractListActivity
{
    public boolean onContextItemSelected(MenuItem item)
    {
        // Id 0 removes and id 1 renames, matching the array indexes added in onCreateContextMenu;
        // any other id does nothing but still reports the item as handled.
        AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
        
        @SuppressWarnings("unchecked")
        ArrayAdapter<File> adapter = (ArrayAdapter<File>)getListAdapter();
        File sight = adapter.getItem(info.position);
        
        int menuItemIndex = item.getItemId();
        if (0 == menuItemIndex)
        {
            removeSight(sight);
        }
        else if (1 == menuItemIndex)
        {
            renameSight(sight);   
        }

        return true;
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfo) 
    {
    	if (view == this.getListView())
    	{
	        AdapterContextMenuInfo contextInfo = (AdapterContextMenuInfo)menuInfo;
	
	        @SuppressWarnings("unchecked")
	        ArrayAdapter<File> adapter = (ArrayAdapter<File>)getListAdapter();
	        File sight = adapter.getItem(contextInfo.position);
	        // Long press selects the sight first, so the highlight follows the pressed row.
	        SightModel.sight = sight;
	        scroll(contextInfo.position);
	
	        String[] menuItems = getResources().getStringArray(R.array.sights_context_menu);
	        for (int i = 0; i<menuItems.length; i++)
	        {
	            menu.add(Menu.NONE, i, i, menuItems[i]);
	        }
    	}
    }

    public void onCreateSight(View view)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        
        alert.setIcon(R.drawable.folder_new);        
        alert.setMessage(R.string.alert_message_sight_new);
        alert.setTitle(R.string.alert_title_sight_new);
        
        LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        final EditText editSightName = (EditText)factory.inflate(R.layout.sight_new, null);
        alert.setView(editSightName);        

        alert.setPositiveButton(R.string.alert_ok_sight_new, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String name = editSightName.getText().toString();
                // The new folder is opened at once in the sightpoints list.
                File sight = SightModel.createSight(name);
                showSight(sight);
            }
        });
        
        alert.show();
    }

	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.sights);

        // Use custom adapter to show sight name without path and highlight selected sight
        ArrayAdapter<File> adapter = new ArrayAdapter<File>(this, R.layout.sights_item, R.id.label) 
        {
        	public View getView(int position, View convertView, ViewGroup parent)
        	{
        		View view = super.getView(position, convertView, parent);
        		TextView label = (TextView)view.findViewById(R.id.label);
        		// Reads the name from SightModel.sights by position rather than from the adapter
        		// item, so both lists must hold the same order. onResume and the rename handler
        		// keep them aligned by rebuilding the adapter from SightModel.sights. Without this
        		// line the row would show the File's toString, which is the full path.
        		label.setText(SightModel.sights.get(position).getName());
        		
        		if (SightModel.sight != null && position == getPosition(SightModel.sight)) 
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
        
        registerForContextMenu(getListView());
    }

    protected void onListItemClick(ListView listView, View view, int position, long id) 
    {
		@SuppressWarnings("unchecked")
		ArrayAdapter<File> adapter = (ArrayAdapter<File>)getListAdapter();
		File sight = adapter.getItem(position);
    	showSight(sight);
	}

	protected void onResume()
    {
        super.onResume();
        
        SightModel.readSights();
        
        @SuppressWarnings("unchecked")
        ArrayAdapter<File> adapter = (ArrayAdapter<File>)getListAdapter();
        adapter.clear();
        for (File sight: SightModel.sights)
        {
        	adapter.add(sight);
        }
        
        // getPosition returns -1 when SightModel.sight is null or no longer listed, and scroll
        // receives that value as it is.
        scroll(adapter.getPosition(SightModel.sight));
    }

    private void removeSight(File sight) 
    {
        @SuppressWarnings("unchecked")
        ArrayAdapter<File> adapter = (ArrayAdapter<File>)getListAdapter();
        // Updating both the adapter and the model keeps the position-based label lookup in getView
        // aligned.
        adapter.remove(sight);
        SightModel.removeSight(sight);
	}
    
    public void renameSight(final File sight)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        
        alert.setIcon(R.drawable.folder);
        alert.setTitle(R.string.alert_title_sight_rename);
        
        LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        final EditText editText = (EditText)factory.inflate(R.layout.sight_rename, null);
        // Captured before the dialog opens, because the File object still names the old path after
        // renameTo.
        final String nameOld = sight.getName();
        editText.setText(nameOld);
        
        alert.setView(editText);        
        alert.setPositiveButton(R.string.alert_ok_sight_rename, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String name = editText.getText().toString();

                // Blank names and case-only changes are ignored; for example, renaming "Park" to
                // "park" does nothing. The dialog closes either way.
                if (name.length() != 0 && ! name.equalsIgnoreCase(nameOld))
                {
                    File sightNew = new File(sight.getParentFile(), name);
                    // If renameTo returns false, nothing else changes and no message is shown.
                    boolean success = sight.renameTo(sightNew);
                    if (success)
                    {
                		// Rename custom sightpoint header audio file if it exists
                        File sightpointHeader = new File(sightNew, nameOld + MainModel.audioExtension);
                        if (sightpointHeader.isFile())
                        {
	                        File sightpointHeaderNew = new File(sightNew, name + MainModel.audioExtension);
	                        sightpointHeader.renameTo(sightpointHeaderNew);
                        }
                        
                        // The old File is removed by equals on its path and the new one is
                        // appended. The list is then re-sorted with File.compareTo, which compares
                        // path names.
                        SightModel.sights.remove(sight);
                        SightModel.sights.add(sightNew);
                        SightModel.sight = sightNew;
                        Collections.sort(SightModel.sights);

						@SuppressWarnings("unchecked")
						ArrayAdapter<File> adapter = (ArrayAdapter<File>)getListAdapter();
                        // The adapter is rebuilt wholesale because the new name may sort to a
                        // different position.
                        adapter.clear();
                        for (File sightEntry: SightModel.sights)
                        {
                        	adapter.add(sightEntry);
                        }
                        
                        scroll(adapter.getPosition(SightModel.sight));
                    }
                }
            }
        });
        
        alert.show();
    }
    
    private void showSight(File sight) 
    {
        // SightpointsActivity reads this field in onResume to load and title the sight.
        SightModel.sight = sight;
        Intent intent = new Intent(this, SightpointsActivity.class);
        startActivity(intent);
	}
}
