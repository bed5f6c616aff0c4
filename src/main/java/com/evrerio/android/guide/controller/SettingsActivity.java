/*
 * Settings screen built from the settings XML; PreferenceActivity stores each choice in the
 * default shared preferences, where readSettings finds it.
 */
package com.evrerio.android.guide.controller;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings, which MainModel.readSettings reads.
 */
public class SettingsActivity extends PreferenceActivity
{
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);
    }
}
