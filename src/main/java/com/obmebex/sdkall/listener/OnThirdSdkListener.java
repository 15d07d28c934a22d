/*
 * Failure callbacks carry a message and a code; for example, the tests expect onInitFail with -12
 * when APPID is "0".
 */
package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

/**
 * 游戏实现的回调，通过 AllMainRequest.setTargetsdkListener 交给 SDK
 */
public interface OnThirdSdkListener {

    void onInitSucces();

    void onInitFail(String msg, int code);

    void onLoginSuccess(CallbackInfo callbackInfo);

    void onLoginFail(String msg, int code);

    void onLogoutSuccess();

    void onExitSuccess();
}
