/*
 * Every SDK log line goes through log under the tag sdkall and is dropped unless setLogFalg(true)
 * was called.
 */
package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

public class LogUtil {

    private static final String TAG = "sdkall";

    /**
     * Writes to logcat only while Constants' log flag is on.
     */
    public static void log(String msg) {
        if (Constants.getInstance().isLogFalg()) {
            Log.d(TAG, msg);
        }
    }
}
