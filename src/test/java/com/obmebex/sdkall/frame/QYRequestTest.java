/*
 * Robolectric tests that drive the channel adapter QYRequest: a local GameServer answers token
 * checks, the listener records each callback as a line of text, and the adapter's calls are read
 * back from logcat under the JLApi tag. setUp clears the singleton and the stored role, sets APPID
 * and APPKEY, points Api.checkTokenUrl at the server, builds an Activity and runs init. Each test
 * therefore starts with one initSuccess event and four JLApi lines, and tearDown stops the server
 * and resets the keys.
 */
package com.obmebex.sdkall.frame;

import static helper.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.game.server.GameServer;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.request.Api;
import com.obmebex.sdkall.sdk.request.QYConstantce;
import com.obmebex.sdkall.sdk.request.QYRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class QYRequestTest {

    private final List<String> events = new ArrayList<>();
    private final OnThirdSdkListener listener = new OnThirdSdkListener() {
        public void onInitSucces() { events.add("initSuccess"); }
        public void onInitFail(String msg, int code) { events.add("initFail " + msg + " " + code); }
        public void onLoginSuccess(CallbackInfo info) { events.add("login " + info.userId + " " + info.platformUserId); }
        public void onLoginFail(String msg, int code) { events.add("loginFail " + msg + " " + code); }
        public void onLogoutSuccess() { events.add("logout"); }
        public void onExitSuccess() { events.add("exit"); }
    };
    private Activity activity;
    private QYRequest request;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // Clearing the private static instance by reflection makes getInstance build a fresh
        // adapter for this test's Activity.
        java.lang.reflect.Field instance = QYRequest.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        QYRequest.roleInfos = null;
        QYConstantce.APPID = "1001";
        QYConstantce.APPKEY = "key";
        server = new GameServer(0);
        Api.checkTokenUrl = server.url("/checkToken");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        request = QYRequest.getInstance(activity);
        request.setTargetsdkListener(listener);
        request.doThridInit(listener);
    }

    @After
    public void tearDown() {
        server.stop();
        QYConstantce.APPID = "0";
        QYConstantce.APPKEY = "YOUR_APP_KEY";
    }

    private static List<String> jlApi() {
        return ShadowLog.getLogsForTag("JLApi").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void initReachesTheChannelAndTheListener() {
        // Three lifecycle lines come first, then initInterface with the APPID set in setUp.
        assertEquals(List.of("onCreate", "onStart", "onResume", "initInterface 1001"), jlApi());
        assertEquals(List.of("initSuccess"), events);

        // APPID "0" is expected to make init fail with code -12, and that event lands after
        // setUp's success.
        QYConstantce.APPID = "0";
        request.doThridInit(listener);
        assertEquals("initFail 初始化失败 -12", events.get(1));
    }

    @Test
    public void loginIsCheckedByTheGameServer() throws Exception {
        request.doThirdLogin(listener);
        // The loading dialog is already showing when doThirdLogin returns, before any answer
        // arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Runs the main looper until the server's answer has added a second event.
        idleUntil(() -> events.size() > 1);
        String[] login = events.get(1).split(" ");
        assertEquals("login", login[0]);
        assertFalse(login[1].isEmpty());
        // Both ids are expected to hold the same non-empty user id.
        assertEquals(login[1], login[2]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Idling past the 10-second loading timeout shows that an answered login raises no toast
        // and leaves timeCount set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(ShadowToast.getLatestToast());
        assertNotNull(QYSdkManager.timeCount);
    }

    @Test
    public void refusedTokenAndAnswerWithoutData() throws Exception {
        Args args = new Args();
        // These args carry a token the server is expected to refuse, ending in onLoginFail with
        // code 14.
        args.args = "{\"userId\":\"42\",\"token\":\"\",\"time\":\"1\",\"sessid\":\"s\"}";
        // The test can call this protected method directly because it shares the method's package.
        request.checkTokenByServer(args);
        idleUntil(() -> events.size() > 1);
        assertEquals("loginFail token 校验失败 14", events.get(1));

        // Another path on the same server; its answer is expected to reach no callback while the
        // dialog still closes.
        Api.checkTokenUrl = server.url("/elsewhere");
        request.doThirdLogin(listener);
        // isloading turns true once the answer is handled, even though that answer adds no event.
        idleUntil(() -> Api.isloading);
        assertEquals(2, events.size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unansweredLoginTimesOut() {
        // With the server stopped no answer comes, so the countdown is what ends the login.
        server.stop();
        request.doThirdLogin(listener);
        // Eleven seconds passes the 10-second timeout; a poor-network toast, a null timeCount and
        // no new event are all expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("网络不佳，请切换网络后重新启动游戏！", ShadowToast.getTextOfLatestToast());
        assertNull(QYSdkManager.timeCount);
        assertEquals(1, events.size());
    }

    @Test
    public void logoutAndSwitchUserReachTheUserListener() {
        // Logout and switching user are both expected to report onLogoutSuccess.
        request.doThridLogout(listener);
        request.sdkSwitchUser();
        assertEquals(List.of("initSuccess", "logout", "logout"), events);
    }

    @Test
    public void roleReportsAndPay() {
        // Types 0, 1 and 2 each give one setExtData line with comma-separated fields and fixed
        // values between serverName and fightPower.
        request.sdkRoleInfo(new RoleInfos(0, "r1", "hero", "1", "s1", "server1", "100"));
        request.sdkRoleInfo(new RoleInfos(1, "r1", "hero", "1", "s1", "server1", "100"));
        request.sdkRoleInfo(new RoleInfos(2, "r1", "hero", "2", "s1", "server1", "150"));
        // A null role and a role without server ids add no line and do not throw, yet the role
        // without server ids is still stored.
        request.sdkRoleInfo(null);
        RoleInfos noServer = new RoleInfos(2, "r2", "mage", "3", null, null, "1");
        request.sdkRoleInfo(noServer);
        assertEquals(noServer, QYRequest.roleInfos);
        // subList(4, ...) skips setUp's four lines.
        List<String> calls = jlApi();
        assertEquals(List.of(
                "setExtData createRole,r1,hero,1,s1,server1,80,8,逍遥,21322225,100",
                "setExtData enterServer,r1,hero,1,s1,server1,80,8,逍遥,21322225,100",
                "setExtData levelUp,r1,hero,2,s1,server1,80,8,逍遥,21322225,150"), calls.subList(4, calls.size()));

        // Pay reads roleid, rolename, rolelevel and serverid from the stored role, so a level-2
        // role is reported first.
        request.sdkRoleInfo(new RoleInfos(1, "r1", "hero", "2", "s1", "server1", "150"));
        ChargeResult charge = new ChargeResult();
        charge.orderId = "order-7";
        charge.money = 6;
        // amount comes from money, billno from orderId and subject from gameGold; agent,
        // extrainfo, istest and uid are expected to be empty.
        request.doThirdPay(new QYPayInfo("60元宝"), charge, listener);
        calls = jlApi();
        assertEquals("payment appid=1001 appKey=key agent= amount=6 billno=order-7 extrainfo= subject=60元宝 istest="
                + " roleid=r1 rolename=hero rolelevel=2 serverid=s1 uid=", calls.get(calls.size() - 1));
    }

    @Test
    public void exitLifecycleAndSdkFacts() {
        request.doThridExit(listener);
        assertEquals("exit", events.get(1));

        // Each lifecycle call is expected to forward one JLApi line; RESULT_OK is -1, hence
        // "onActivityResult 7 -1".
        request.onStart(activity);
        request.onResume(activity);
        request.onPause(activity);
        request.onStop(activity);
        request.onReStart(activity);
        request.sdkDestroy();
        request.onNewIntent(activity, new Intent());
        request.onActivityResult(activity, 7, Activity.RESULT_OK, null);
        List<String> calls = jlApi();
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy", "onNewIntent",
                "onActivityResult 7 -1"), calls.subList(calls.size() - 8, calls.size()));

        // Fixed adapter facts: the version name, the platform id, exit through an exit view, and
        // channel "jl" in Constants.
        assertEquals("1.5", request.getSDKVersionName());
        assertEquals("500079", request.getTargetPlatgormId());
        assertTrue(request.isexitbyExitView());
        assertEquals("jl", Constants.channel);
    }
}
