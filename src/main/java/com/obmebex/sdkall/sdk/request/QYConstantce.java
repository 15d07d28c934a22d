/*
 * Static settings that QYRequest reads for its JLApi calls and version reporting.
 */
package com.obmebex.sdkall.sdk.request;

public class QYConstantce {

    /**
     * Parsed with Integer.parseInt before JLApi calls, so it must stay a decimal integer string.
     */
    public static String APPID = "0";

    public static String APPKEY = "YOUR_APP_KEY";
    /**
     * 平台id
     */
    public static String PLATFORM_ID = "500079";

    //    sdk版本
    public static final String SDK_VERSION = "1.5";

}
