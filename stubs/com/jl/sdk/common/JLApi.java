/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not available here): only the
 * members that Back end calls. Every call is written to logcat under the tag "JLApi". Init refuses
 * a bad app id or key; login answers this install's account with a fresh token; switchAccount logs
 * the user out through the user listener; payment answers unpaid; exit confirms at once.
 */
package com.jl.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.model.PaymentInfo;

import java.security.SecureRandom;
import java.util.UUID;

public class JLApi {

    private static final String TAG = "JLApi";
    private static final SecureRandom random = new SecureRandom();
    private static UserApiListenerInfo userListener;

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void initInterface(Activity activity, int appId, String appKey, InitListener listener) {
        Log.i(TAG, "initInterface " + appId);
        if (appId <= 0 || appKey == null || appKey.isEmpty()) {
            listener.fail("app id or key refused");
            return;
        }
        listener.Success("init success");
    }

    public static void setUserListener(UserApiListenerInfo listener) {
        userListener = listener;
    }

    public static void switchAccount(Context context) {
        Log.i(TAG, "switchAccount");
        if (userListener != null) {
            userListener.onLogout(null);
        }
    }

    /**
     * The account of this install: a user id made on the first login and kept, with a fresh token
     * and session on every login.
     */
    public static void login(Activity activity, int appId, String appKey, ApiListenerInfo listener) {
        Log.i(TAG, "login " + appId);
        SharedPreferences sp = activity.getSharedPreferences("jl_sdk_account", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(100000 + random.nextInt(900000));
            sp.edit().putString("uid", uid).commit();
        }
        listener.onSuccess(new LoginMessageinfo("1", "login success", UUID.randomUUID().toString(),
                String.valueOf(System.currentTimeMillis() / 1000), uid, UUID.randomUUID().toString()));
    }

    public static void setExtData(Context context, String type, String roleId, String roleName, String roleLevel,
                                  String serverId, String serverName, String balance, String vipLevel,
                                  String partyName, String createTime, String fightPower) {
        Log.i(TAG, "setExtData " + String.join(",", type, roleId, roleName, roleLevel, serverId, serverName,
                balance, vipLevel, partyName, createTime, fightPower));
    }

    public static void payment(Activity activity, PaymentInfo info, ApiListenerInfo listener) {
        Log.i(TAG, "payment " + info);
        listener.onSuccess("unpaid");
    }

    public static void exit(Activity activity, ExitListener listener) {
        Log.i(TAG, "exit");
        listener.ExitSuccess("exit");
    }
}
