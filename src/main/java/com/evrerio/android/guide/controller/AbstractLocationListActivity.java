package com.evrerio.android.guide.controller;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import com.evrerio.android.guide.model.MainModel;

public abstract class AbstractLocationListActivity
  extends AbstractListActivity
    implements LocationListener
{

  protected Location location = null;
  protected LocationManager locationManager = null;

  /**
   * Set by startLocation; notifyGpsActive plays the sound only while this is true.
   */
  protected boolean notify = false;

  protected PowerManager.WakeLock wl = null;

/**
 * A GPS location notification.
 */
  @Override
  public synchronized void onLocationChanged(final Location location)
  {
    // Stored before handleLocation so the subclass reads the new fix from this field.
    this.location = location;
    handleLocation();
  }

/**
 * Does nothing.
 */
  @Override
  public void onProviderDisabled(final String provider)
  {
  }

/**
 * Does nothing.
 */
  @Override
  public void onProviderEnabled(final String provider)
  {
  }

/**
 * Does nothing.
 */
  @Override
  public void onStatusChanged(final String provider, final int status, final Bundle extras)
  {
  }

/**
 * A marker to play a sound once a GPS signal has been found again.
 */
  protected void notifyGpsActive()
  {
    if (notify) {
      playNotification();
    }
    // Cleared every time, so at most one sound plays until startLocation sets the flag again.
    notify = false;
  }

/**
 * Plays the default notification sound.
 */
  protected void playNotification()
  {
    final Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    final Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
    r.play();
  }

/**
 * 
 * Calls a map application, which then displays the current location
 * on a map...
 * 
 */
  protected void showMap(final Location locationTemp)
  {
    if (null == locationTemp) {
      return;
    }

    // The q parameter carries the actual position; 0,0 is only the centre placeholder, z the zoom.
    final String geo = "geo:0,0?z=17";
    final Uri uri = Uri.parse(geo + "&q=" + locationTemp.getLatitude() + "," + locationTemp.getLongitude());
    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    startActivity(intent);
  }

/**
 * Starts a wakelock and requests location updates.
 */
  protected void startLocation()
  {
    // A non-null locationManager marks updates as running, so repeated calls neither take a second
    // wake lock nor register twice.
    if (null == locationManager) {

      final PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
      wl = powerManager.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "lindoguide");
      wl.acquire();

      location = null;
      notify = true;
      locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

// Check if GPS is enabled and request active:
//
      final boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      // This only opens the settings screen; updates are still requested below whether or not GPS
      // is on.
      if (! gpsEnabled) {
        final Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(settingsIntent);
      }

      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MainModel.intervalRecord, MainModel.radiusRecord, this);
    }
  }

/**
 * Releases the wakelock and stops the location updates.
 */
  protected void stopLocation()
  {
    // Same null check as startLocation, so stopping twice or without a start does nothing; wl is
    // set whenever locationManager is.
    if (null != locationManager) {
      locationManager.removeUpdates(this);
      locationManager = null;
      location = null;

      wl.release();
    }
  }

/**
 * Needs overriding! Gets called when a GPS location notification happens.
 */
  protected abstract void handleLocation();

}
