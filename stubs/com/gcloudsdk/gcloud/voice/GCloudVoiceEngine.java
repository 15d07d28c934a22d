/*
 * Stand-in for the GVoice engine (a voice device and a voice server, not available here): only the
 * members that Back end calls. Calls answer 0 or an error code; their results are queued and handed
 * to the notify object on Poll(). The stand-in's microphone hears silence: a recording is PCM
 * silence, 16 bytes a millisecond, and its recognised text says how long it is. An upload is kept
 * under a new file ID in a folder standing in for the voice server; a download copies it back.
 * init, Pause and Resume are written to logcat under the tag "GCloudVoice".
 */
package com.gcloudsdk.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GCloudVoiceEngine {

    private static final int MESSAGE_KEY_APPLIED = 12289;
    private static final int UPLOAD_DONE = 12293;
    private static final int DOWNLOAD_DONE = 12295;
    private static final int DOWNLOAD_FAILED = 12296;
    private static final int PLAY_DONE = 12297;
    private static final int SPEECH_RECOGNISED = 20481;
    private static final int TRANSLATED = 40961;
    private static final int TRANSLATE_FAILED = 40962;

    private static final int ERR_PARAM = 4097;
    private static final int ERR_STATE = 4098;
    private static final int ERR_FILE = 4099;

    private static final int MODE_MESSAGES = 3;
    private static final int BYTES_PER_MS = 16;
    private static final String TAG = "GCloudVoice";

    private static GCloudVoiceEngine instance;

    private final List<Runnable> pending = new ArrayList<>();
    private IGCloudVoiceNotify notify;
    private File server;
    private String appId;
    private boolean ready;
    private int mode;
    private boolean keyApplied;
    private boolean paused;
    private String recordingPath;
    private long recordingStart;
    private String playingPath;

    public static synchronized GCloudVoiceEngine getInstance() {
        if (instance == null) {
            instance = new GCloudVoiceEngine();
        }
        return instance;
    }

    /**
     * Starts the engine afresh for this app; its voice server keeps files under the app's files.
     */
    public int init(Context context, Activity activity) {
        Log.i(TAG, "init");
        server = new File(context.getFilesDir(), "gvoice_server");
        server.mkdirs();
        pending.clear();
        appId = null;
        ready = keyApplied = paused = false;
        recordingPath = playingPath = null;
        return 0;
    }

    public int EnableLog(boolean enable) {
        return 0;
    }

    /**
     * The server address is ignored and 0 is always returned here, whereas GVoice uses it to reach
     * its voice server.
     */
    public int SetServerInfo(String serverInfo) {
        return 0;
    }

    public int SetAppInfo(String appId, String appKey, String openId) {
        if (appId.isEmpty() || appKey.isEmpty() || openId.isEmpty()) {
            return ERR_PARAM;
        }
        this.appId = appId;
        return 0;
    }

    public int Init() {
        if (appId == null) {
            return ERR_STATE;
        }
        ready = true;
        return 0;
    }

    public int SetMode(int mode) {
        if (!ready) {
            return ERR_STATE;
        }
        this.mode = mode;
        return 0;
    }

    public int SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
        return 0;
    }

    /**
     * The volume is ignored here and 0 is always returned, whereas GVoice sets the playback
     * volume.
     */
    public int SetSpeakerVolume(int volume) {
        return 0;
    }

    public int ApplyMessageKey(int timeout) {
        if (!ready || mode != MODE_MESSAGES) {
            return ERR_STATE;
        }
        pending.add(() -> {
            keyApplied = true;
            notify.OnApplyMessageKey(MESSAGE_KEY_APPLIED);
        });
        return 0;
    }

    /**
     * Hands out the results queued before this call.
     */
    public int Poll() {
        List<Runnable> due = new ArrayList<>(pending);
        pending.clear();
        for (Runnable result : due) {
            result.run();
        }
        return 0;
    }

    public int StartRecording(String path) {
        if (!keyApplied || paused || recordingPath != null) {
            return ERR_STATE;
        }
        recordingPath = path;
        recordingStart = System.nanoTime();
        return 0;
    }

    public int StopRecording() {
        if (recordingPath == null) {
            return ERR_STATE;
        }
        String path = recordingPath;
        recordingPath = null;
        long ms = Math.max(100, (System.nanoTime() - recordingStart) / 1000000);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[(int) (ms * BYTES_PER_MS)]);
        } catch (IOException e) {
            return ERR_FILE;
        }
        pending.add(() -> notify.OnStreamSpeechToText(SPEECH_RECOGNISED, 0, recognise(new File(path)), path));
        return 0;
    }

    public int UploadRecordedFile(String path, int timeout) {
        if (!keyApplied) {
            return ERR_STATE;
        }
        String fileId = UUID.randomUUID().toString().replace("-", "");
        try {
            Files.copy(new File(path).toPath(), new File(server, fileId).toPath());
        } catch (IOException e) {
            return ERR_FILE;
        }
        pending.add(() -> notify.OnUploadFile(UPLOAD_DONE, path, fileId));
        return 0;
    }

    public int DownloadRecordedFile(String fileId, String path, int timeout) {
        if (!keyApplied) {
            return ERR_STATE;
        }
        pending.add(() -> {
            try {
                Files.copy(new File(server, fileId).toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
                notify.OnDownloadFile(DOWNLOAD_DONE, path, fileId);
            } catch (IOException e) {
                notify.OnDownloadFile(DOWNLOAD_FAILED, path, fileId);
            }
        });
        return 0;
    }

    /**
     * Playing ends on the next Poll unless StopPlayFile comes first.
     */
    public int PlayRecordedFile(String path) {
        if (paused) {
            return ERR_STATE;
        }
        if (!new File(path).isFile()) {
            return ERR_FILE;
        }
        playingPath = path;
        pending.add(() -> {
            if (path.equals(playingPath)) {
                playingPath = null;
                notify.OnPlayRecordedFile(PLAY_DONE, path);
            }
        });
        return 0;
    }

    public int StopPlayFile() {
        if (playingPath == null) {
            return ERR_STATE;
        }
        playingPath = null;
        return 0;
    }

    public int SpeechTranslate(String fileId, int srcLanguage, int targetLanguage, int translateType, int timeout) {
        if (!keyApplied) {
            return ERR_STATE;
        }
        if (srcLanguage < 0 || targetLanguage < 0) {
            return ERR_PARAM;
        }
        File file = new File(server, fileId);
        pending.add(() -> {
            if (file.isFile()) {
                String text = recognise(file);
                notify.OnSpeechTranslate(TRANSLATED, text, "(" + targetLanguage + ") " + text, "",
                        (int) (file.length() / BYTES_PER_MS / 1000));
            } else {
                notify.OnSpeechTranslate(TRANSLATE_FAILED, "", "", "", 0);
            }
        });
        return 0;
    }

    public int Pause() {
        Log.i(TAG, "Pause");
        paused = true;
        return 0;
    }

    public int Resume() {
        Log.i(TAG, "Resume");
        paused = false;
        return 0;
    }

    private static String recognise(File recording) {
        return "[silence " + recording.length() / BYTES_PER_MS + " ms]";
    }
}
