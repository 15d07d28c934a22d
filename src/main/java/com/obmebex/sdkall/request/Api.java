/*
 * Posts JSON to the game server through one shared OkHttpClient and tracks in isloading whether
 * the latest answer has been handled.
 */
package com.obmebex.sdkall.request;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class Api {

    /**
     * 游戏服务器校验 token 的地址，由游戏在登录前设置
     */
    public static String checkTokenUrl;

    /**
     * what of the token check's answer in loadData2 and loadEmptyData2
     */
    public static final int CHECK_TOKEN = 1;

    /**
     * false while a request is unanswered; true once the server's answer is handled
     */
    public static boolean isloading;

    /**
     * Shared by every call so that connections and worker threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void postJson(String url, String json, Callback callback) {
        // Reset before queuing; AllMainRequest sets it to true once the answer reaches the main
        // thread.
        isloading = false;
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json))
                .build();
        client.newCall(request).enqueue(callback);
    }
}
