package com.evrerio.android.guide.controller;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public abstract class AbstractPlayActivity extends Activity
  implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener
{

  /**
   * Static so a player left running by an earlier instance can be stopped when the next point
   * starts.
   */
  private static MediaPlayer playerPrevious = null;

  /**
   * -1 means not yet captured; both values outlive each activity instance.
   */
  private static int streamVolume = -1;
  private static int streamVolumeOther = -1;

  private MediaPlayer player = null;

/**
 * 
 * Method to catch the BACK key pressed inside the window, since
 * this needs special treatment when the MediaPlayer is active!
 * 
 */
  @Override
  public void onBackPressed()
  {
    stopPlayer();
    super.onBackPressed();
  }

/**
 * Does nothing.
 */
  @Override
  public void onAudioFocusChange(final int focusChange)
  {
  }

/**
 * Being called, when the MediaPlayer has ended.
 */
  @Override
  public void onCompletion(final MediaPlayer mediaPlayer)
  {
    final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    // Read before stopPlayer, which only records the volume while the player is still playing.
    streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    stopPlayer();
    finish();
  }

/**
 * The callback method for the corresponding button, where player
 * should be stopped and the activity closed.
 */
  public void stop(final View view) {
    stopPlayer();
    finish();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.play);
  }

/**
 * Releases the player.
 */
  @Override
  protected void onDestroy() {
    if (null != player) {
      player.release();
    }
    player = null;
    super.onDestroy();
  }

/**
 * Sets the label and starts playing.
 */
  @Override
  protected void onResume()
  {
    super.onResume();

// Set the label:
//
    final TextView textPointName = (TextView) findViewById(R.id.text_point_name);
    textPointName.setText(getName());

// Play the point:
//
    playPoint();
  }

/**
 * 
 * Plays the given point from the raw resources or, if not found there,
 * from the data source; the activity finishes when the sound is played.
 * 
 */
  private void playPoint()
  {
    final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

// Remember volume to be set when the activity finishes:
//
    try {
      // Throws when no earlier player exists, so the first play records the current volume in
      // streamVolumeOther instead.
      playerPrevious.stop();
      streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    } catch (Exception x) {
      streamVolumeOther = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // A player of an earlier resume is replaced below, so free it first.
    if (null != player) {
      player.release();
    }

    // On the first play streamVolume is still -1, so fall back to the volume just read.
    if (-1 == streamVolume) {
      streamVolume = streamVolumeOther;
    }

// Try to play from RES first:
//
    try {
      // getIdentifier gives 0 for an unknown name; the resulting failure here selects the data
      // source fallback below.
      final int resourceId = getResources().getIdentifier(getName(), "raw", getClass().getPackage().getName());
      player = MediaPlayer.create(this, resourceId);
      player.setOnCompletionListener(this);
      player.setScreenOnWhilePlaying(true);
    } catch (Exception x) {

// If not found in RES try to play from SD card:
//
        try {
          player = new MediaPlayer();
          player.setOnCompletionListener(this);
          player.setScreenOnWhilePlaying(true);
          player.setDataSource(getDataSource());
          player.prepare();
        } catch (Exception ex) {
          stopPlayer();
          Toast.makeText(this, "playPoint(): " + ex, Toast.LENGTH_LONG).show();
          finish();
        }

    }

// Start to play:
//
    try {
      // Transient focus with ducking lets other audio keep playing more quietly while the point
      // plays.
      am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
      player.start();
      // Kept so the next playPoint can stop this player, even from a new instance.
      playerPrevious = player;

      if (-1 != streamVolume) {
        am.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
      }
    } catch (Exception x) {
      stopPlayer();
      Toast.makeText(this, "playPoint(): " + x, Toast.LENGTH_LONG).show();
      finish();
    }
  }

/**
 * 
 * Stops the MediaPlayer.
 * 
 */
  private void stopPlayer()
  {
    // All failures are swallowed, including a null player when creation failed.
    try {
      final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      am.abandonAudioFocus(this);

      if (player.isPlaying()) {
        // Read while still playing, before stop, so the next point can reuse this level.
        streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        player.stop();
      }

      if (-1 != streamVolumeOther) {
        am.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolumeOther, 0);
      }
    } catch (Exception x) {
      ;
    }
  }

  protected abstract String getName();
  protected abstract String getDataSource();

}
