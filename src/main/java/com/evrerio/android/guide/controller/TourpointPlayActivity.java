/*
 * Supplies the play screen with the current TourModel.tourpoint's name and the absolute path of
 * its audio.
 */
package com.evrerio.android.guide.controller;

import com.evrerio.android.guide.model.TourModel;

/**
 * Play tourpoint data.
 */
public class TourpointPlayActivity extends AbstractPlayActivity
{
    protected String getName()
    {
        return TourModel.tourpoint.name;
    }
    
    protected String getDataSource()
    {
    	return TourModel.getTourpointAbsolutePath();
    }
}
