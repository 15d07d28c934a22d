/*
 * Adapts the JLApi SDK to the AllMainRequest contract as a lazily created singleton. Init, login,
 * payment, exit and lifecycle calls are forwarded to JLApi, and the results are reported back
 * through the target SDK listener or the passed OnThirdSdkListener. Login is two-step: the JLApi
 * login result is packed into JSON and sent to the server by checkToken, and loadData2 turns the
 * reply into a login success or failure. Role data from sdkRoleInfo is kept in a static field that
 * doThirdPay later reads. Every call that casts mCtx needs the context given to getInstance to be
 * an Activity.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jl.sdk.common.ApiListenerInfo;
import com.jl.sdk.common.ExitListener;
import com.jl.sdk.common.InitListener;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.common.UserApiListenerInfo;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.model.PaymentInfo;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so instances come only from getInstance.
 */
public class QYRequest extends AllMainRequest {


    private String orderId;
    /**
     * Holds the single instance; it is created by the first getInstance call and then reused.
     */
    private static QYRequest instance;
    /**
     * Holds the last non-null role passed to sdkRoleInfo; doThirdPay reads its fields, so a role
     * must be reported before a payment starts.
     */
    public static RoleInfos roleInfos;

    /**
     * 获取客户端的上下文信息
     *
     * @param mCtx
     */
    private QYRequest(final Context mCtx) {
        super(mCtx);
        Constants.getInstance().setDebug(false);
        Constants.getInstance().setLogFalg(false);
        // Reads the manifest meta-data key com_game_channel; OkHttpUtil later sends this same
        // Constants.channel value in log uploads and their signature.
        Constants.channel = Utils.getMeTaData(mCtx, "com_game_channel");

    }


    @Override
    public void doThridInit(final OnThirdSdkListener listener) {
        LogUtil.log("doThridInit");
        // Forwards onCreate, onStart and onResume to JLApi before initInterface; the cast throws
        // ClassCastException if mCtx is not an Activity.
        JLApi.onCreate((Activity) mCtx);//调用生命周期onCreate方法
        JLApi.onStart((Activity) mCtx);//调用生命周期onStart方法
        JLApi.onResume((Activity) mCtx);//调用生命周期onResume方法
        init((Activity) mCtx);
    }

    public void init(Activity activity) {
        // Init success and failure are both routed to the target SDK listener, and a failure is
        // reported with code -12 whatever JLApi's message is.
        JLApi.initInterface(activity, Integer.parseInt(QYConstantce.APPID), QYConstantce.APPKEY, new InitListener() {
            @Override
            public void Success(String s) {
                LogUtil.log("------- target sdk init success --------");
                getTargetsdkListener().onInitSucces();

            }

            @Override
            public void fail(String s) {
                LogUtil.log("init -fail =" + s);
                getTargetsdkListener().onInitFail("初始化失败", -12);

            }
        });
        //初始化回调
        JLApi.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                LogUtil.log("------- onLogout --------");
                // This listener is the only place in the class that reports onLogoutSuccess, so
                // logout and account switching depend on it being registered here.
                getTargetsdkListener().onLogoutSuccess();
            }
        });//用户注销监听
    }

    @Override
    public void doThridLogout(OnThirdSdkListener listener) {
        LogUtil.log("------doThridLogout------");
        // Nothing is reported to listener here; any logout notification comes from the onLogout
        // listener registered in init.
        JLApi.switchAccount(mCtx);//切换账号
    }

    @Override
    public void sdkSwitchUser() {
        JLApi.switchAccount(mCtx);//切换账号
    }

    @Override
    public void sdkRoleInfo(RoleInfos roleInfo) {
        // The superclass sees every call, including null; the null guard only keeps this class's
        // own reporting and the stored role from changing.
        super.sdkRoleInfo(roleInfo);
        if(roleInfo == null){
            return;
        }
        roleInfos = roleInfo;
        // infoType 0, 1 and 2 map to the events createRole, enterServer and levelUp; any other
        // value stores the role but reports nothing. For example, infoType 1 with serverId "s1"
        // sends "enterServer".
        switch (roleInfo.getInfoType()) {
            case 0:
                // A null server id skips the report, but roleInfos has already been updated above.
                if (roleInfo.getServerId() != null) {
                    JLApi.setExtData(mCtx, "createRole", roleInfo.getRoleId(), roleInfo.getRoleName(),
                            roleInfo.getRoleLevel(), roleInfo.getServerId(),
                            roleInfo.getServerName(), "80", "8", "逍遥", "21322225",roleInfo.getFightPower());
                }
                break;
            case 1:
                if (roleInfo.getServerId() != null) {
                    JLApi.setExtData(mCtx, "enterServer", roleInfo.getRoleId(), roleInfo.getRoleName(),
                            roleInfo.getRoleLevel(), roleInfo.getServerId(),
                            roleInfo.getServerName(), "80", "8", "逍遥", "21322225",roleInfo.getFightPower());
                }
                break;
            case 2:
                if (roleInfo.getServerId() != null) {
                    JLApi.setExtData(mCtx, "levelUp", roleInfo.getRoleId(), roleInfo.getRoleName(),
                            roleInfo.getRoleLevel(), roleInfo.getServerId(),
                            roleInfo.getServerName(), "80", "8", "逍遥", "21322225",roleInfo.getFightPower());
                }
                break;

        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        JLApi.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Delegates only to the superclass; JLApi is not told of permission results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showFlaot(Activity currentAct) {


    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        JLApi.onActivityResult(activity, requestCode, resultCode, data);//调用生命周期onActivityResult方法

    }

    @Override
    public void hideFlaot(Activity currentAct) {
    }


    @Override
    public void onReStart(Activity activity) {
        // These lifecycle methods forward the given activity to the matching JLApi call unchanged.
        JLApi.onRestart(activity); //调用生命周期onRestart方法
    }

    @Override
    public void onStart(Activity activity) {
        JLApi.onStart(activity);//调用生命周期onStart方法
    }

    @Override
    public void onResume(Activity activity) {
        JLApi.onResume(activity);//调用生命周期onResume方法
    }

    @Override
    public void onPause(Activity activity) {
        JLApi.onPause(activity);//调用生命周期onPause方法
    }

    @Override
    public void onStop(Activity activity) {
        JLApi.onStop(activity);//调用生命周期onStop方法
    }

    @Override
    public void sdkDestroy() {
        // Uses the stored mCtx rather than a passed activity, so it destroys JLApi against the
        // context captured at construction.
        JLApi.onDestroy((Activity) mCtx); //调用生命周期onDestroy方法
    }


    @Override
    public void doThirdLogin(final OnThirdSdkListener listener) {

        LogUtil.log("doThirdLogin");
        // Only the success callback is handled; null data is ignored, and no failure is reported
        // to listener from this method.
        JLApi.login((Activity) mCtx, Integer.parseInt(QYConstantce.APPID), QYConstantce.APPKEY, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    // The result, message and time are only logged; the uid, game token, time and
                    // session id go to the server check.
                    LoginMessageinfo loginmessage = (LoginMessageinfo) data;
                    String result = loginmessage.getResult();		//请求结果
                    String msg = loginmessage.getMsg();				//请求结果对应的描述信息
                    String gametoken = loginmessage.getGametoken();
                    String time = loginmessage.getTime();			//服务器端返回的时间戳
                    String uid = loginmessage.getUid();				// 用户ID
                    String sessid = loginmessage.getSessid();
                    LogUtil.log("登录结果:" + result + "|msg" + msg + "|time" + time + "|uid" + uid);
                    // The result is not reported here; it depends on the server check started by
                    // checkToken.
                    checkToken(uid, gametoken, time, sessid);
                }
            }
        });//登录
    }

    @Override
    public void loadEmptyData2(int what, Response o) {
        // Closes the loading dialog and logs, but calls no listener, so no login success or
        // failure is reported for an empty response.
        hideDialog();
        LogUtil.log("loadEmptyData response code:" + o.getCode() + " | msg:" + o.getMessage() + " | what:" + what);
    }

    @Override
    public void loadData2(int what, Response o) {
        hideDialog();
        LogUtil.log("----------- TargetRequest callback -----------");
        LogUtil.log("response code:" + o.getCode() + " | msg:" + o.getMessage() + " | what:" + what);
        CallbackInfo callbackInfo = new CallbackInfo();

        // Every response is treated as a LoginResponse, and its args are read before the code is
        // checked.
        LoginResponse loginResponse = (LoginResponse) o;
        UserInfos userInfos = loginResponse.getData().getArgs();
        LogUtil.log("args-->>" + userInfos.toString());
        // Only code 15 counts as success; the same user id fills both userId and platformUserId.
        // For example, code 15 with user id "u1" gives userId "u1" and platformUserId "u1", while
        // any other code goes to onLoginFail with the server message and code.
        if (o.getCode() == 15) {
            callbackInfo.userId = userInfos.getUserId();
            callbackInfo.platformUserId = userInfos.getUserId();
            LogUtil.log("check token back--->>>" + callbackInfo.userId + " | " + callbackInfo.platformUserId);
            getTargetsdkListener().onLoginSuccess(callbackInfo);
            return;
        }
        getTargetsdkListener().onLoginFail(o.getMessage(), o.getCode());
    }

    @Override
    public void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listener) {
        LogUtil.log("------- doThirdPay --------");
        LogUtil.log("payInfo = " + payInfo);
        LogUtil.log("chargeResult = " + chargeResult);
        // Keeps the order id of the latest payment request; each call overwrites it.
        orderId = chargeResult.orderId;
        PaymentInfo paymentinfo = new PaymentInfo();
        paymentinfo.setAppid(Integer.parseInt(QYConstantce.APPID));//游戏ID
        paymentinfo.setAppKey(QYConstantce.APPKEY);//游戏Key
        paymentinfo.setAgent("");//渠道
        // The charge amount is sent as its String.valueOf text, and the order id becomes the JLApi
        // bill number.
        paymentinfo.setAmount(String.valueOf(chargeResult.money));//金额
        paymentinfo.setBillno(chargeResult.orderId);//订单号
        paymentinfo.setExtrainfo("");//附加参数
        paymentinfo.setSubject(payInfo.getGameGold());//支付内容
        paymentinfo.setIstest("");
        // The role fields come from the static roleInfos set by sdkRoleInfo, not from payInfo.
        paymentinfo.setRoleid(roleInfos.getRoleId());//角色ID
        paymentinfo.setRolename(roleInfos.getRoleName());//角色名称
        paymentinfo.setRolelevel(roleInfos.getRoleLevel());//角色等级
        paymentinfo.setServerid(roleInfos.getServerId());//区服ID
        paymentinfo.setUid("");
        // The callback only logs that the payment screen closed; this method reports no payment
        // result to listener.
        JLApi.payment((Activity) mCtx, paymentinfo, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    LogUtil.log("充值界面关闭" + data.toString());
                }
            }
        });

    }

    @Override
    public void saveChargeData(Boolean isSuc) {

    }

    @Override
    public boolean isexitbyExitView() {
        // Always true, whatever the current state.
        return true;
    }

    @Override
    public void doThridExit(final OnThirdSdkListener listener) {
        LogUtil.log("------doThridExit------");
        // Only a successful exit is passed to listener.onExitSuccess; a failed exit is neither
        // logged nor reported.
        JLApi.exit((Activity) mCtx, new ExitListener() {
            @Override
            public void ExitSuccess(String s) {
                listener.onExitSuccess();
            }

            @Override
            public void fail(String s) {

            }
        });

    }

    @Override
    public void doThridOpenForumPage(Activity activity) {

    }

    @Override
    public void doThridOpenForumScene(Activity activity, String forumActivityParam) {
        LogUtil.log("forumActivityParam = " + forumActivityParam);

    }

    @Override
    public void setcurrentmCtx(Activity currentmCtx) {

    }

    @Override
    public String getSDKVersionName() {
        return QYConstantce.SDK_VERSION;
    }

    @Override
    public String getTargetPlatgormId() {
        return QYConstantce.PLATFORM_ID;
    }

    /**
     * Builds a JSON object with keys userId, token, time and sessid, such as
     * {"userId":"42","token":"t","time":"99","sessid":"s"}. It returns an empty string if a
     * JSONException occurs. Android's JSONObject.put drops a key whose value is null.
     */
    private String getJsonStr(String userId, String token, String time, String sessid) {
        String params = "";

        //封装参数，JSON格式

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("token", token);
            jsonObject.put("time", time);
            jsonObject.put("sessid", sessid);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * This lazy check is not synchronized, and only the first caller's context is kept; later
     * contexts are ignored.
     */
    public static QYRequest getInstance(Context mCtx) {
        LogUtil.log("------- QuanYouRequest getInstance -------");
        if (instance == null) {
            instance = new QYRequest(mCtx);
        }
        return instance;
    }

    /**
     * Wraps the JSON in Args and passes it to the inherited checkTokenByServer.
     */
    private void checkToken(String uid, String token, String time, String sessid) {
        Args args = new Args();

        args.args = getJsonStr(uid, token, time, sessid);
        checkTokenByServer(args);

    }
}
