/*
 * Turns the Application's lifecycle callbacks into onResume and onPause calls on registered
 * listeners, but only for the one stored game Activity. The Activity and the listener list are
 * both static, and setActivity must run before anything is reported.
 */
package com.pellalix.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the game's Activity and tells the registered listeners when that Activity resumes or
 * pauses.
 */
public class ActivityManager {

    private static Activity activity;
    /**
     * Copy-on-write, so the callbacks iterate a fixed snapshot even if a listener registers
     * meanwhile; a listener registered twice is called twice.
     */
    private static final List<DefaultActivityListener> listeners = new CopyOnWriteArrayList<>();

    private static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity resumed) {
            // Compared by identity: other Activities of the app also resume but reach no listener.
            if (resumed == activity) {
                for (DefaultActivityListener listener : listeners) {
                    listener.onResume();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity paused) {
            if (paused == activity) {
                for (DefaultActivityListener listener : listeners) {
                    listener.onPause();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    };

    /**
     * 游戏交入自己的 Activity
     */
    public static void setActivity(Activity gameActivity) {
        activity = gameActivity;
        // Unregistering the same static callbacks first keeps a single registration when
        // setActivity runs again, so each resume is reported once.
        gameActivity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        gameActivity.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void registerListener(DefaultActivityListener listener) {
        listeners.add(listener);
    }
}
