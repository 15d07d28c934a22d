/*
 * Uploads a log or crash text to a given URL as a signed form POST through OkHttp without blocking
 * the caller. SendLog collects the game name, channel, device id, package number, pvc, oaid and a
 * seconds timestamp, and getsign signs most of those same values. The callback only logs the
 * outcome, so callers get no result back.
 */
package com.obmebex.sdkall.utils;

import android.app.Activity;

import com.obmebex.sdkall.constants.Constants;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {

    /**
     * 发送SDK运行期间产生的日志
     * @param url
     * @param activity
     * @param crashInfo
     */
    public static void SendLog(String url, Activity activity, String crashInfo) {
        LogUtil.log("url ="+url);
        // A new OkHttpClient is built on every call; none is shared between uploads.
        OkHttpClient okHttpClient = new OkHttpClient();
        // The timestamp is in seconds since the epoch, and the same string goes both into the form
        // and into getsign so that the two match.
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        final FormBody requestBody = new FormBody.Builder()
                .add("exception", crashInfo)
                .add("game", Utils.getNOXMeTaData(activity, "com_game_name"))
                .add("channel", Constants.channel)
                .add("mobile", "android")
                .add("phoneid", DeviceUtils.getPhoneId(activity))
                .add("timestamp", timestamp)
                .add("apknum", Utils.getNOXMeTaData(activity, "com_pakage_num"))
                .add("pvc", Utils.getMeTaData(activity, "com_game_pvc"))
                .add("oaid", DeviceUtils.getOAID(activity))
                .add("sign", getsign(activity, timestamp))
                .build();

        final Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .build();

        final Call call = okHttpClient.newCall(request);
        // enqueue runs the request on OkHttp's own threads, so SendLog returns before the upload
        // finishes.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("OKHTTP--FAIL ="+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and logged only for 2xx responses; other responses are closed
                // unread.
                if (response.isSuccessful()) {
                    LogUtil.log("OKHTTP--SUC ="+response.body().string());
                }
                response.close();
            }
        });


    }

    /**
     * 生成签名
     * @param context
     * @param timestamp
     * @return
     */
    public static String getsign(Activity context, String timestamp) {
        // Built from the same helpers and keys as the form in SendLog, so any field added to one
        // must be added to the other to keep the signature valid.
        HashMap signmap = new HashMap<>();
        signmap.put("game", Utils.getNOXMeTaData(context, "com_game_name"));
        signmap.put("channel", Constants.channel);
        signmap.put("mobile", "android");
        signmap.put("phoneid", DeviceUtils.getPhoneId(context));
        signmap.put("timestamp", timestamp);
        signmap.put("apknum", Utils.getNOXMeTaData(context, "com_pakage_num"));
        signmap.put("pvc", Utils.getMeTaData(context, "com_game_pvc"));

        // The signature string is whatever MD5Utils.getSortParams returns for this map.
        String sign = MD5Utils.getSortParams(context, signmap);
        LogUtil.log("sign"+sign);

        return sign;
    }

}
