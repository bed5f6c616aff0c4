package com.evrerio.android.guide.controller;

import android.app.ListActivity;

public abstract class AbstractListActivity
  extends ListActivity
{

/**
 * Helper method to force the scrolling to the given item.
 * 
 * Calls the invalidateViews() method on the list view,
 * followed by setSelection() to reposition the list.
 * 
 */
  protected void scroll(final int position)
  {
    getListView().invalidateViews();
    // Posted so the selection is applied after the views invalidated above are rebuilt, not
    // before.
    getListView().post(new Runnable() {
      public void run()
      {
        getListView().setSelection(position);
      }
    });
  }

}
