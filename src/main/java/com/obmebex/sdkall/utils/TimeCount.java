/*
 * Counts down for a given time, logging each tick. When it ends while Api.isloading is false, it
 * shows a bad-network toast and clears the shared QYSdkManager.timeCount.
 */
package com.obmebex.sdkall.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.obmebex.sdkall.frame.QYSdkManager;
import com.obmebex.sdkall.request.Api;

//加载超时倒计时，结束时仍未加载完成则提示网络不佳
public class TimeCount extends CountDownTimer {

    private final Activity mActivity;

    public TimeCount(Activity activity,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        mActivity=activity;
    }

    @Override
    public void onFinish() {
        if(!Api.isloading){
            Toast.makeText(mActivity,"网络不佳，请切换网络后重新启动游戏！",Toast.LENGTH_LONG).show();

            // This cancels and nulls the shared QYSdkManager field rather than this instance, so
            // that field must hold this timer or be non-null.
            QYSdkManager.timeCount.cancel();
            QYSdkManager.timeCount = null;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.log("onTick = "+millisUntilFinished);
    }


}
