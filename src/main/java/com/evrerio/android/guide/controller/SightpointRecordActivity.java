/*
 * Records the current SightModel sightpoint: the inherited recorder shows its name and writes
 * audio to its absolute path, the same path the play activity reads from.
 */
package com.evrerio.android.guide.controller;

import com.evrerio.android.guide.model.SightModel;

public class SightpointRecordActivity extends AbstractRecordActivity
{

  @Override
  protected String getName()
  {
    return SightModel.sightpoint.name;
  }

  @Override
  protected String getOutputFile()
  {
    return SightModel.getSightpointAbsolutePath();
  }

}
