/*
 * Supplies the record screen with the current TourModel.tourpoint's name and the absolute path its
 * audio is written to.
 */
package com.evrerio.android.guide.controller;

import com.evrerio.android.guide.model.TourModel;

/**
 * Record tourpoint data.
 */
public class TourpointRecordActivity extends AbstractRecordActivity 
{
    protected String getName() 
    {
		return TourModel.tourpoint.name;	
    }

    protected String getOutputFile()
    {
	    return TourModel.getTourpointAbsolutePath();
    }
}
