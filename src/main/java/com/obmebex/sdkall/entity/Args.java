/*
 * JSON text that checkTokenByServer posts unchanged as the request body.
 */
package com.obmebex.sdkall.entity;

/**
 * 发往游戏服务器校验 token 的参数，JSON 文本
 */
public class Args {
    public String args;
}
