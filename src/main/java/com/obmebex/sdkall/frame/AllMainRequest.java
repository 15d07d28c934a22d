/*
 * Base for channel adapters: a subclass answers the game's calls for init, login, pay, role
 * reports, exit and Activity lifecycle, and reports results through the OnThirdSdkListener.
 * checkTokenByServer shows a loading dialog, restarts the shared countdown and posts the args
 * through Api. The body is read on an OkHttp thread, parsed on the main thread and handed to
 * loadData2 or loadEmptyData2, whose subclass code can close the dialog with hideDialog.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.request.Api;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.ResourceIdUtil;
import com.obmebex.sdkall.utils.TimeCount;

import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * The shared SDK frame: each channel adapter extends it and answers the game's calls; the game
 * hands its OnThirdSdkListener in with setTargetsdkListener before init.
 */
public abstract class AllMainRequest {

    /**
     * 加载超时：10 秒内服务器未应答则提示网络不佳
     */
    private static final long LOADING_TIMEOUT = 10000;

    /**
     * checkTokenByServer casts this to Activity, so it must be one before a token check, or a
     * ClassCastException follows.
     */
    protected Context mCtx;
    private OnThirdSdkListener targetsdkListener;
    private ProgressDialog dialog;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AllMainRequest(Context mCtx) {
        this.mCtx = mCtx;
    }

    public void setTargetsdkListener(OnThirdSdkListener listener) {
        targetsdkListener = listener;
    }

    public OnThirdSdkListener getTargetsdkListener() {
        return targetsdkListener;
    }

    public abstract void doThridInit(OnThirdSdkListener listener);

    public abstract void doThridLogout(OnThirdSdkListener listener);

    public abstract void sdkSwitchUser();

    public void sdkRoleInfo(RoleInfos roleInfo) {
        LogUtil.log("sdkRoleInfo = " + roleInfo);
    }

    public abstract void onNewIntent(Activity activity, Intent intent);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.log("onRequestPermissionsResult requestCode = " + requestCode);
    }

    public abstract void showFlaot(Activity currentAct);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void hideFlaot(Activity currentAct);

    public abstract void onReStart(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void sdkDestroy();

    public abstract void doThirdLogin(OnThirdSdkListener listener);

    public abstract void loadEmptyData2(int what, Response o);

    public abstract void loadData2(int what, Response o);

    public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listener);

    public abstract void saveChargeData(Boolean isSuc);

    public abstract boolean isexitbyExitView();

    public abstract void doThridExit(OnThirdSdkListener listener);

    public abstract void doThridOpenForumPage(Activity activity);

    public abstract void doThridOpenForumScene(Activity activity, String forumActivityParam);

    public abstract void setcurrentmCtx(Activity currentmCtx);

    public abstract String getSDKVersionName();

    public abstract String getTargetPlatgormId();

    /**
     * Posts the args to the game server's token check (Api.checkTokenUrl) behind a loading dialog
     * and the loading timeout. The answer reaches loadData2, or loadEmptyData2 when it carries no
     * data, on the main thread.
     */
    protected void checkTokenByServer(Args args) {
        // The text comes from the string resource named qy_loading, found by name at run time;
        // show needs the UI thread.
        dialog = ProgressDialog.show(mCtx, null, mCtx.getString(ResourceIdUtil.getStringId(mCtx, "qy_loading")));
        // Replaces the shared countdown; the tests expect an unanswered login to bring a
        // poor-network toast after about 11 seconds and to clear timeCount.
        QYSdkManager.timeCount = new TimeCount((Activity) mCtx, LOADING_TIMEOUT, 1000);
        QYSdkManager.timeCount.start();
        // postJson sets Api.isloading to false and queues the call, so this returns at once; both
        // callbacks below run on an OkHttp worker thread.
        Api.postJson(Api.checkTokenUrl, args.args, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("checkToken fail = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // string() reads the whole body and can be called only once, so it is read here,
                // off the main thread, before posting.
                String body = response.body().string();
                mainHandler.post(() -> {
                    // Set before parsing, so it turns true even for an unreadable body; the tests
                    // wait on it to know the answer was handled.
                    Api.isloading = true;
                    try {
                        LoginResponse loginResponse = LoginResponse.parse(body);
                        // Example: {"code":14,"message":"x"} has no data and goes to
                        // loadEmptyData2; an answer with data.args.userId goes to loadData2.
                        if (loginResponse.getData() == null) {
                            loadEmptyData2(Api.CHECK_TOKEN, loginResponse);
                        } else {
                            loadData2(Api.CHECK_TOKEN, loginResponse);
                        }
                    } catch (JSONException e) {
                        // Neither handler runs for an unreadable body, so the dialog is closed
                        // here.
                        hideDialog();
                        LogUtil.log("checkToken answer unreadable = " + body);
                    }
                });
            }
        });
    }

    /**
     * Clearing the field makes a second call do nothing and lets the next check show a fresh
     * dialog.
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
