/*
 * Plays one game session against the channel and voice wrappers in a Robolectric activity, with
 * the game's token check pointed at a local GameServer. Every callback goes through say, so step
 * always holds the latest message, and idleUntil waits on its prefix between stages. The order
 * matters: login is awaited before the role report and pay, voice init before recording, and the
 * upload before playback, because startPlay needs the file ID that onRecorderCallback stores.
 */
package example;

import static helper.MainLooper.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.game.server.GameServer;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.request.Api;
import com.obmebex.sdkall.sdk.request.QYConstantce;
import com.obmebex.sdkall.sdk.request.QYRequest;
import com.pellalix.android.ActivityManager;
import com.pellalix.android.AudioGvoice;
import com.pellalix.android.AudioGvoiceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part: the channel's init, login, role report, pay and exit, then a voice message
 * recorded, uploaded and played back. Run with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Holds the latest callback message. Waits see only this one, so a message overwritten before
     * a check is never matched.
     */
    private String step = "";
    private String fileId;

    private void say(String what) {
        System.out.println(what);
        step = what;
    }

    @Test
    public void play() throws Exception {
        // Port 0 takes a free port, and url() then reads the bound port back.
        GameServer server = new GameServer(0);
        Api.checkTokenUrl = server.url("/checkToken");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.setActivity(activity);
        QYConstantce.APPID = "1001";
        QYConstantce.APPKEY = "example-key";

        OnThirdSdkListener sdkListener = new OnThirdSdkListener() {
            public void onInitSucces() { say("channel init: success"); }
            public void onInitFail(String msg, int code) { say("channel init: failed " + msg + " " + code); }
            public void onLoginSuccess(CallbackInfo info) { say("login: success, user id " + info.userId); }
            public void onLoginFail(String msg, int code) { say("login: failed " + msg + " " + code); }
            public void onLogoutSuccess() { say("logout: success"); }
            public void onExitSuccess() { say("exit: success"); }
        };
        QYRequest request = QYRequest.getInstance(activity);
        request.setTargetsdkListener(sdkListener);
        request.doThridInit(sdkListener);
        // Login starts without waiting for init. The wait below matches both "login: success" and
        // "login: failed", so it proves that an answer came, not that login succeeded.
        request.doThirdLogin(sdkListener);
        idleUntil(() -> step.startsWith("login"));
        request.sdkRoleInfo(new RoleInfos(1, "r1", "hero", "10", "s1", "server one", "1200"));
        // The role report has no callback here, so nothing is awaited. The same holds for pay and
        // exit below.
        System.out.println("role report: enterServer sent");
        ChargeResult charge = new ChargeResult();
        charge.orderId = "order-1";
        charge.money = 6;
        request.doThirdPay(new QYPayInfo("60 gold"), charge, sdkListener);
        System.out.println("pay: order-1 handed to the channel (its stand-in answers unpaid)");
        request.doThridExit(sdkListener);

        AudioGvoice.setListener(new AudioGvoiceListener() {
            public void onInitCallback(boolean success, String msg) { say("voice init: " + success + " " + msg); }
            public void onRecorderCallback(String id, String text) {
                fileId = id;
                say("voice message uploaded: file ID " + id + ", text " + text);
            }
            public void onPlayerCallback() { say("voice message played"); }
            public void onErrorCallback(String id, String msg) { say("voice error: " + msg); }
        });
        AudioGvoice.initGvoice("example-app", "example-key", "player-1", "", 0);
        idleUntil(() -> step.startsWith("voice init"));
        // Robolectric denies permissions that were not granted to the shadow application, so this
        // comes before startRecorder.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioGvoice.startRecorder();
        AudioGvoice.stopRecorder();
        // A voice error also ends the wait. fileId is set only by onRecorderCallback, so after an
        // error it is still null here.
        idleUntil(() -> step.startsWith("voice message uploaded") || step.startsWith("voice error"));
        AudioGvoice.startPlay(fileId);
        idleUntil(() -> step.equals("voice message played") || step.startsWith("voice error"));
        server.stop();
    }
}
