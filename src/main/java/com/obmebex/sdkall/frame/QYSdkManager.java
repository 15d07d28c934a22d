/*
 * Static home of the loading countdown, which every token check in AllMainRequest replaces.
 */
package com.obmebex.sdkall.frame;

import com.obmebex.sdkall.utils.TimeCount;

public class QYSdkManager {

    /**
     * 服务器请求的加载超时倒计时，请求发出时开始；超时提示后置空
     */
    public static TimeCount timeCount;
}
