/*
 * Mutable holder; the tests expect both ids to hold the same user id on login.
 */
package com.obmebex.sdkall.entity;

/**
 * 登录成功时回调给游戏的用户信息
 */
public class CallbackInfo {
    public String userId;
    public String platformUserId;
}
