/*
 * Gives the inherited player the current SightModel sightpoint: its name sets the label and
 * selects a raw resource, and its absolute path is the fallback source.
 */
package com.evrerio.android.guide.controller;

import com.evrerio.android.guide.model.SightModel;

public class SightpointPlayActivity extends AbstractPlayActivity {

	@Override
	protected String getDataSource() {
		return SightModel.getSightpointAbsolutePath();
	}

	@Override
	protected String getName() {
		return SightModel.sightpoint.name;
	}

}
