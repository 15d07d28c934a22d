/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not available here): only the
 * members that Back end calls.
 */
package com.jl.sdk.model;

/**
 * What login hands back: the user id, a token for the game server to check, the time and a session.
 */
public class LoginMessageinfo {
    private final String result;
    private final String msg;
    private final String gametoken;
    private final String time;
    private final String uid;
    private final String sessid;

    public LoginMessageinfo(String result, String msg, String gametoken, String time, String uid, String sessid) {
        this.result = result;
        this.msg = msg;
        this.gametoken = gametoken;
        this.time = time;
        this.uid = uid;
        this.sessid = sessid;
    }

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getGametoken() {
        return gametoken;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getSessid() {
        return sessid;
    }
}
