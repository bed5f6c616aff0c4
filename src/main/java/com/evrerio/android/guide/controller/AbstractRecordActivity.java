package com.evrerio.android.guide.controller;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrerio.android.guide.model.MainModel;

public abstract class AbstractRecordActivity
  extends Activity
{

  protected MediaRecorder recorder = null;

/**
 * The callback method for the corresponding button, where recorder
 * should stop and the activity closed.
 */
  public void stop(final View view) {
    // Only finishes; onPause then stops and releases the recorder.
    finish();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.record);
  }

/**
 * 
 * Stops the MediaRecorder.
 * 
 */
  @Override
  protected void onPause()
  {
    // stop throws if recording never started; the catch lets the pause complete, and the recorder
    // is released and the field cleared either way.
    try {
      recorder.stop();
    } catch (Exception x) {
      ;
    } finally {
      recorder.release();
    }
    recorder = null;
    super.onPause();
  }

/**
 * Sets the label and starts recording.
 */
  @Override
  protected void onResume()
  {
    super.onResume();

// Set the label:
//
    final TextView textPointName = (TextView) findViewById(R.id.text_point_name);
    textPointName.setText(getName());

// Record the point:
//
    recordPoint();
  }

/**
 * Records the given point into the output file.
 */
  private void recordPoint()
  {
    try {

      // Order matters for MediaRecorder: source, format, output file, encoder, then prepare and
      // start.
      recorder = new MediaRecorder();
      recorder.setAudioSource(MainModel.audioSource);
      recorder.setOutputFormat(MainModel.audioFormat);
      recorder.setOutputFile(getOutputFile());
      recorder.setAudioEncoder(MainModel.audioEncoder);
      // AMR_NB and the default encoder get 8000 Hz, anything higher 48000 Hz.
      recorder.setAudioSamplingRate(MediaRecorder.AudioEncoder.AMR_NB >= MainModel.audioEncoder
          ? 8000 : 48000);

      recorder.prepare();
      recorder.start();

    } catch (Exception x) {
      Toast.makeText(this, "recordPoint(): " + x, Toast.LENGTH_LONG).show();
      finish();
    }
  }

  protected abstract String getName();
  protected abstract String getOutputFile();

}
