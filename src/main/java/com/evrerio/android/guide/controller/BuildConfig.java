package com.evrerio.android.guide.controller;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
