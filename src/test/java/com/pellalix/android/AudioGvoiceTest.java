/*
 * Robolectric tests for the voice wrapper AudioGvoice. Each test starts from a fresh instance set
 * by reflection, a new Activity handed to ActivityManager, and a listener that records every
 * callback as a line of text. init waits for a successful start, and record grants RECORD_AUDIO
 * and returns the recorder callback split into kind, file id and text. engineLog reads the
 * engine's lines from logcat to check lifecycle forwarding.
 */
package com.pellalix.android;

import static helper.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AudioGvoiceTest {

    private final List<String> events = new ArrayList<>();
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Replacing the private static instance keeps out state left by earlier tests.
        Field instance = AudioGvoice.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AudioGvoice());
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        ActivityManager.setActivity(activity);
        AudioGvoice.setListener(new AudioGvoiceListener() {
            public void onInitCallback(boolean success, String msg) { events.add("init " + success + " " + msg); }
            public void onRecorderCallback(String fileId, String text) { events.add("recorder " + fileId + " " + text); }
            public void onPlayerCallback() { events.add("player"); }
            public void onErrorCallback(String fileID, String msg) { events.add("error " + fileID + " " + msg); }
        });
    }

    /**
     * The last argument is the language; clearing events lets callers see only what follows init.
     */
    private void init(int language) throws Exception {
        AudioGvoice.initGvoice("appid", "appkey", "openid", "", language);
        // Success is reported asynchronously, hence the wait.
        idleUntil(() -> events.contains("init true 成功"));
        events.clear();
    }

    /**
     * Records a message with RECORD_AUDIO granted; answers its recorder callback.
     */
    private String[] record() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioGvoice.startRecorder();
        AudioGvoice.stopRecorder();
        idleUntil(() -> !events.isEmpty());
        // A limit of 3 keeps the spaces inside the text, so "recorder f1 [silence 120 ms]" splits
        // into recorder, f1 and [silence 120 ms].
        return events.remove(0).split(" ", 3);
    }

    @Test
    public void initAppliesTheMessageKey() throws Exception {
        // Missing keys fail at once: the event is already there without running the looper.
        AudioGvoice.initGvoice("appid", "", "openid", "", 0);
        assertEquals(List.of("init false appID appKey openID 不能为空"), events);
        events.clear();
        // An Activity without an external files dir is expected to make init fail with a
        // NullPointerException message.
        ActivityManager.setActivity(Robolectric.buildActivity(NoSharedStorage.class).setup().get());
        AudioGvoice.initGvoice("appid", "appkey", "openid", "", 0);
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("init false initGvoice : java.lang.NullPointerException"));
        events.clear();

        ActivityManager.setActivity(activity);
        // A null fourth argument also succeeds, and success creates files/sound under the parent
        // of the external files dir.
        AudioGvoice.initGvoice("appid", "appkey", "openid", null, 0);
        idleUntil(() -> events.contains("init true 成功"));
        events.clear();
        assertTrue(new File(activity.getExternalFilesDir(null).getParent(), "files/sound").isDirectory());
        // A second init with another openid reports success at once, without waiting.
        AudioGvoice.initGvoice("appid", "appkey", "another", "", 0);
        assertEquals(List.of("init true 成功"), events);
    }

    @Test
    public void recordUploadsAndAnswersTheText() throws Exception {
        AudioGvoice.voiceToText("any");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioGvoice.startRecorder();
        // voiceToText is expected to report that it is deprecated, and recording before init to
        // report a not-initialised error, both with file id -1.
        assertEquals(List.of("error -1 接口废弃", "error -1 未初始化或者初始化出错"), events);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        events.clear();

        init(0);
        // Without the permission, startRecorder requests RECORD_AUDIO with request code 1150 and
        // reports nothing yet.
        AudioGvoice.startRecorder();
        assertEquals(1150, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(events.isEmpty());

        String[] recorded = record();
        assertEquals("recorder", recorded[0]);
        assertFalse(recorded[1].isEmpty());
        // The recognised text is expected to be a silence length in milliseconds.
        assertTrue(recorded[2], recorded[2].matches("\\[silence \\d+ ms]"));
    }

    @Test
    public void recordWithTranslation() throws Exception {
        init(2);
        String[] recorded = record();
        // Language 2 prefixes the text with (2), and playing that file still reaches the player
        // callback.
        assertTrue(recorded[2], recorded[2].matches("\\(2\\) \\[silence \\d+ ms]"));
        AudioGvoice.startPlay(recorded[1]);
        idleUntil(() -> events.contains("player"));

        // Language -1 is expected to end recording in a translation error whose file id is not -1.
        init(-1);
        recorded = record();
        assertEquals("error", recorded[0]);
        assertFalse(recorded[1].equals("-1"));
        assertTrue(recorded[2], recorded[2].startsWith("语音翻译遇到错误"));
    }

    @Test
    public void playDownloadsThenPlays() throws Exception {
        init(0);
        String fileId = record()[1];
        AudioGvoice.startPlay(fileId);
        idleUntil(() -> events.contains("player"));
        // The played file is kept at getDownPath(fileId) and holds more than 300 bytes.
        assertTrue(new File(AudioGvoice.getInstence().getDownPath(fileId)).length() > 300);

        events.clear();
        AudioGvoice.startPlay(fileId);
        // Exactly one of the two stops is expected to fail; the empty id and the unknown id give
        // the other two errors.
        AudioGvoice.stopPlay();
        AudioGvoice.stopPlay();
        AudioGvoice.startPlay("");
        AudioGvoice.startPlay("unknown");
        idleUntil(() -> events.size() == 3);
        assertTrue(events.get(0), events.get(0).startsWith("error -1 未能成功停止播放"));
        assertEquals("error -1 fileID 为空", events.get(1));
        assertTrue(events.get(2), events.get(2).startsWith("error -1 DownloadFile 失败"));
        // A failed download leaves no file at its download path.
        assertFalse(new File(AudioGvoice.getInstence().getDownPath("unknown")).exists());
    }

    @Test
    public void activityPauseAndResumeReachTheEngineAfterInit() throws Exception {
        // Before init, pause and resume are not forwarded, so the engine log holds only "init".
        AudioGvoice.getInstence().onCreate(activity);
        controller.pause().resume();
        assertEquals(List.of("init"), engineLog());

        init(0);
        // After init, the same steps reach the engine as Pause then Resume.
        controller.pause().resume();
        List<String> log = engineLog();
        assertEquals(List.of("Pause", "Resume"), log.subList(log.size() - 2, log.size()));
    }

    /**
     * Its null external files dir makes init fail in initAppliesTheMessageKey.
     */
    public static class NoSharedStorage extends Activity {
        @Override
        public File getExternalFilesDir(String type) {
            return null;
        }
    }

    /**
     * Engine lines logged under the engine's own tag, in order.
     */
    private static List<String> engineLog() {
        return ShadowLog.getLogsForTag("GCloudVoice").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
