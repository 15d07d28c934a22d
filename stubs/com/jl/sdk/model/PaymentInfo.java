/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not available here): only the
 * members that Back end calls.
 */
package com.jl.sdk.model;

public class PaymentInfo {
    private int appid;
    private String appKey;
    private String agent;
    private String amount;
    private String billno;
    private String extrainfo;
    private String subject;
    private String istest;
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String serverid;
    private String uid;

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setIstest(String istest) {
        this.istest = istest;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "appid=" + appid + " appKey=" + appKey + " agent=" + agent + " amount=" + amount + " billno=" + billno
                + " extrainfo=" + extrainfo + " subject=" + subject + " istest=" + istest + " roleid=" + roleid
                + " rolename=" + rolename + " rolelevel=" + rolelevel + " serverid=" + serverid + " uid=" + uid;
    }
}
