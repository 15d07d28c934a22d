/*
 * Robolectric tests for the SDK utilities: the crash log upload and its sign, SharedPreferences
 * checks, and resource id lookup by name. The upload is checked against what a local GameServer
 * received, and the sign is recomputed with the JDK's HexFormat, independently of MD5Utils.
 */
package com.obmebex.sdkall.utils;

import static helper.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.game.server.GameServer;
import com.obmebex.sdkall.sdk.request.QYRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Lowercase hex of the MD5 digest, which is the format the sign is expected in.
     */
    private static String md5(String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void sendLogPostsTheFieldsAndTheirSign() throws Exception {
        GameServer server = new GameServer(0);
        // A fixed ANDROID_ID makes the phoneid field predictable.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        QYRequest.getInstance(activity);
        OkHttpUtil.SendLog(server.url("/log"), activity, "java.lang.IllegalStateException: boom");
        // SendLog returns before the post is done, so the test waits until the server holds a log.
        idleUntil(() -> !server.logs.isEmpty());
        server.stop();

        // timestamp and sign vary from run to run, so the expected map copies them and the sign is
        // checked next.
        Map<String, String> log = server.logs.get(0);
        assertEquals(Map.of("exception", "java.lang.IllegalStateException: boom", "game", "backend", "channel", "jl",
                "mobile", "android", "phoneid", "a1b2c3", "timestamp", log.get("timestamp"), "apknum", "12", "pvc", "1",
                "oaid", "", "sign", log.get("sign")), log);
        // The sorted keys minus exception, oaid and sign; timestamp comes last because t sorts
        // after p, and its value is appended.
        String signed = "apknum=12&channel=jl&game=backend&mobile=android&phoneid=a1b2c3&pvc=1&timestamp=";
        assertEquals(md5(signed + log.get("timestamp")), log.get("sign"));
    }

    @Test
    public void sharedPreferencesHelpers() {
        // contains is expected to be true only for the exact file and key that were written.
        PrivaceUtils.putSPstring(activity, "privacy", "agreed", "1");
        assertTrue(PrivaceUtils.contains(activity, "privacy", "agreed"));
        assertFalse(PrivaceUtils.contains(activity, "privacy", "other"));
        assertFalse(PrivaceUtils.contains(activity, "elsewhere", "agreed"));
    }

    @Test
    public void resourceIdsByTypeAndName() {
        int loading = ResourceIdUtil.getStringId(activity, "qy_loading");
        assertNotEquals(0, loading);
        assertEquals("加载中…", activity.getString(loading));
        assertEquals(loading, PrivaceUtils.getIdByType(activity, "string", "qy_loading"));
        // A name with no resource of the requested type gives 0 rather than throwing.
        assertEquals(0, ResourceIdUtil.getLayoutId(activity, "qy_loading"));
        assertEquals(0, PrivaceUtils.getViewId(activity, "missing"));

        // A null context is expected to throw NullPointerException with the same message in both
        // helper classes.
        NullPointerException e = assertThrows(NullPointerException.class, () -> ResourceIdUtil.getColorId(null, "x"));
        assertEquals("-----获取id的上下文为空-----", e.getMessage());
        e = assertThrows(NullPointerException.class, () -> PrivaceUtils.getStyleId(null, "x"));
        assertEquals("-----获取id的上下文为空-----", e.getMessage());
    }
}
