/*
 * Start screen that shows the main layout and opens the sights, tours or settings screen from its
 * three handlers. On every resume it reloads the settings into MainModel, so the other screens see
 * current values.
 */
package com.evrerio.android.guide.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrerio.android.guide.model.MainModel;

/**
 * The start screen: opens sights, tours and settings.
 */
public class MainActivity extends Activity
{
    public void onSights(View view)
    {
        // Each handler starts its screen on top of this one, so back returns here and onResume
        // reads the settings again.
        startActivity(new Intent(this, SightsActivity.class));
    }

    public void onTours(View view)
    {
        startActivity(new Intent(this, ToursActivity.class));
    }

    public void onSettings(View view)
    {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
    }

    /**
     * Reads the settings, also when coming back from SettingsActivity.
     */
    protected void onResume()
    {
        super.onResume();

        MainModel.readSettings(this);
    }
}
