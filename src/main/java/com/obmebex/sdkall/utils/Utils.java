/*
 * Looks up manifest meta-data of the running package and returns it as text.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

    /**
     * 读取 application 的 meta-data，以文本返回；aapt 会把 "12" 这样的值存成数字。不存在时返回 ""
     */
    public static String getMeTaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares none; Bundle.get keeps the stored
            // type and String.valueOf renders it, so Integer 12 gives "12" and Boolean true gives
            // "true".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Same lookup as getMeTaData.
     */
    public static String getNOXMeTaData(Context context, String key) {
        return getMeTaData(context, key);
    }
}
