/*
 * Parses the token check's JSON into code, message and an optional user; a null getData() sends
 * AllMainRequest down the empty-answer path.
 */
package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.UserInfos;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏服务器校验 token 的应答：{"code":15,"message":"...","data":{"args":{"userId":"..."}}}
 */
public class LoginResponse extends Response {
    private final Data data;

    public LoginResponse(int code, String message, Data data) {
        super(code, message);
        this.data = data;
    }

    /**
     * null when the answer carries no data.
     */
    public Data getData() {
        return data;
    }

    /**
     * code is required, since getInt throws JSONException when it is absent or not a number;
     * message falls back to optString's default. A data field that is absent, JSON null or not an
     * object gives null data, while data that lacks args.userId throws.
     */
    public static LoginResponse parse(String json) throws JSONException {
        JSONObject answer = new JSONObject(json);
        JSONObject data = answer.optJSONObject("data");
        return new LoginResponse(answer.getInt("code"), answer.optString("message"),
                data == null ? null : new Data(new UserInfos(data.getJSONObject("args").getString("userId"))));
    }

    public static class Data {
        private final UserInfos args;

        public Data(UserInfos args) {
            this.args = args;
        }

        public UserInfos getArgs() {
            return args;
        }
    }
}
