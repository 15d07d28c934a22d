/*
 * Logcat output gated by one static level that any code can change.
 */
package com.pellalix.util;

import android.util.Log;

public class AppLog {

    /**
     * 0 writes debug and error lines, 1 only errors, 2 nothing; at 0 the GVoice engine logs too.
     */
    public static int level = 0;

    public static int getLevel() {
        return level;
    }

    public static void debug(String tag, String msg) {
        // Negative levels act like 0, and a level of 2 or more writes nothing, since error needs a
        // level of at most 1.
        if (level <= 0) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (level <= 1) {
            Log.e(tag, msg);
        }
    }
}
