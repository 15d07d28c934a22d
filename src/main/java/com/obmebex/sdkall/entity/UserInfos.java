/*
 * Immutable user taken from the token check's data.args; toString gives, for example,
 * UserInfos{userId='42'} for log lines.
 */
package com.obmebex.sdkall.entity;

/**
 * 游戏服务器校验 token 后返回的用户
 */
public class UserInfos {
    private final String userId;

    public UserInfos(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "UserInfos{userId='" + userId + "'}";
    }
}
