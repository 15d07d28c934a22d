/*
 * Supplies device identifiers as text that is never null, so callers can put them straight into
 * request fields; ANDROID_ID comes from Settings.Secure.
 */
package com.obmebex.sdkall.utils;

import android.app.Activity;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * 设备 id：系统的 ANDROID_ID，设备没有时为 ""
     */
    public static String getPhoneId(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * OAID comes from the phone maker's identifier service, which this build does not carry; without
     * it the device reports none, so "".
     */
    public static String getOAID(Activity activity) {
        return "";
    }
}
