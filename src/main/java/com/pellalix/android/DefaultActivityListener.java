/*
 * Both methods do nothing, and ActivityManager calls them on the main thread.
 */
package com.pellalix.android;

/**
 * Told of the game Activity's resume and pause through ActivityManager; override what is needed.
 */
public class DefaultActivityListener {

    public void onResume() {
    }

    public void onPause() {
    }
}
