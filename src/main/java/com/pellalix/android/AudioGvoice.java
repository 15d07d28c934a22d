/*
 * Records, uploads, downloads and plays voice messages through the GCloudVoiceEngine singleton,
 * and can optionally translate them. Every static entry point and every engine callback goes
 * through one lazily created instance. initGvoice drives initEngine, which configures the engine,
 * starts a timer that makes the handler call Poll, and installs AudioGvoiceNotify. That notify
 * object routes engine results back into uploadRecording, onUploadCallback, notifyTranslateResult,
 * notifyPlayDone, notifyError and notifyInit, which forward them to the listener set by
 * setListener. The shared initialized flag is rewritten by notifyInit, and recording, playback,
 * polling and pause/resume all check it, so init must succeed before the rest works.
 */
package com.pellalix.android;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine;
import com.pellalix.util.AppLog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AudioGvoice {
    private static AudioGvoice instance = null;
    private AudioGvoiceListener listener = null;
    private GCloudVoiceEngine engine = null;
    private String soundDir;
    private String recordPath;
    private Boolean initialized = false;
    /**
     * Uploaded file ID kept while a translation is in flight, because notifyTranslateResult
     * reports this ID rather than the targetFileID it receives.
     */
    private String lastFileId = "";
    /**
     * Recognised text passed from uploadRecording to onUploadCallback; it is reset to empty after
     * that callback and after a failed upload start, so a stale text cannot attach to a later
     * upload.
     */
    private String pendingResult = "";
    /**
     * Timeout value passed to ApplyMessageKey, UploadRecordedFile, DownloadRecordedFile and
     * SpeechTranslate.
     */
    private int timeoutMs = 10000;
    /**
     * The openId last applied with success; a re-init compares against it to decide whether
     * SetAppInfo must run again.
     */
    private String openId = "";
    /**
     * Zero turns translation off; any other value is used as both the source and the target
     * language of SpeechTranslate.
     */
    private int language = 0;
    private Timer timer = null;

    /**
     * Double-checked lazy creation; the first call also builds the handler field, so it must
     * happen on a thread that has a Looper.
     */
    public static AudioGvoice getInstence() {
        if (instance == null) {
            synchronized (AudioGvoice.class) {
                if (instance == null) {
                    instance = new AudioGvoice();
                }
            }
        }
        return instance;
    }

    /**
     * A daemon timer posts what=1 every 500 ms, starting after 500 ms. The handler then calls Poll
     * on the handler's thread. A retried init cancels the previous timer, so one timer runs for
     * the life of the process.
     */
    private void startPolling() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = getInstence().handler.obtainMessage();
                message.what = 1;
                getInstence().handler.sendMessage(message);
            }
        }, 500, 500);
    }

    /**
     * Already initialized: only SetAppInfo is redone, and only when openId changed; then success
     * is reported without re-running Init. First run: any non-zero step result stops and reports
     * through notifyInit(false). Exceptions are logged and reported the same way.
     */
    private void initEngine(String appID, String appKey, String openId, String serverInfo) {
        // On the first run, the calls below go in a fixed order: init with context and activity,
        // optional server info, SetAppInfo, Init, SetMode, then polling, notify and
        // ApplyMessageKey.
        engine = GCloudVoiceEngine.getInstance();
        if (engine == null) {
            getInstence().notifyInit(false, "GCloudVoiceEngine 获取失败");
            return;
        }
        if (initialized) {
            if (!this.openId.equals(openId)) {
                int error = engine.SetAppInfo(appID, appKey, openId);
                if (error != 0) {
                    getInstence().notifyInit(false, "SetAppInfo 遇到错误，Error code: " + error);
                    return;
                }
                this.openId = openId;
            }
            getInstence().notifyInit(true, "成功");
            return;
        }
        
        try {
            // Engine logging is switched on only when the app log level is 0 or lower.
            if (AppLog.getLevel() <= 0) {
                engine.EnableLog(true);
            }
            engine.init(ActivityManager.getActivity().getApplicationContext(), ActivityManager.getActivity());
            // A null or empty serverInfo is left unset.
            if (serverInfo != null && !serverInfo.equals("")) {
                engine.SetServerInfo(serverInfo);
            }

            int error = engine.SetAppInfo(appID, appKey, openId);
            if (error != 0) {
                getInstence().notifyInit(false, "SetAppInfo 遇到错误，Error code: " + error);
                return;
            }

            error = engine.Init();
            if (error != 0) {
                getInstence().notifyInit(false, "GCloudVoiceEngine 初始化遇到错误，Error code: " + error);
                return;
            }

            error = engine.SetMode(3);
            if (error != 0) {
                getInstence().notifyInit(false, "设置GVoice为消息模式遇到错误!\n Error code: " + error);
                return;
            }

            // Polling and the notify object are in place before ApplyMessageKey, whose outcome
            // AudioGvoiceNotify.OnApplyMessageKey reports through notifyInit.
            startPolling();
            engine.SetNotify(new AudioGvoiceNotify());
            error = engine.ApplyMessageKey(timeoutMs);
            if (error != 0) {
                getInstence().notifyInit(false, "ApplyMessageKey遇到错误 \tError code: " + error);
                return;
            }

            // Builds the path from the parent of the external files directory, e.g. "/a/b/files"
            // gives "/a/b/files/sound"; mkdirs creates any missing levels.
            File file = new File(ActivityManager.getActivity().getExternalFilesDir(null).getParent()+ "/files/sound");
            if (!file.exists()) {
                file.mkdirs();
            }

            soundDir = file.getAbsolutePath();
            // Every recording is written to this one fixed file, so each new recording overwrites
            // the previous one.
            recordPath = soundDir + "/recording.dat";
            this.openId = openId;
            // The first-run path never calls notifyInit(true) itself; the listener hears of
            // success from OnApplyMessageKey.
            initialized = true;

            engine.SetSpeakerVolume(150);
        } catch (Exception e) {
            AppLog.error("AudioGvoice", "initGvoice : " + e.toString());
            getInstence().notifyInit(false, "initGvoice : " + e.toString());
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the instance, and Poll runs there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {

            switch (message.what) {
                case 1:
                    // The timer keeps firing after a failed init; this check stops Poll calls
                    // until the flag is true again.
                    if (getInstence().initialized &&  getInstence().engine != null) {
                        getInstence().engine.Poll();
                    }
                    break;
            }
        }
    };

    /**
     * 初始化腾讯 Gvoice。
     * @param appId 开发者注册的 AppId，由腾讯提供。
     * @param appKey 开发者注册的 AppKey，由腾讯提供。
     * @param openId 翻译语言发出者的 openId。
     * @param serverInfo 服务器信息。（可留空不填）
     * @param language 语音翻译语种。（填 0 不开启语音翻译，填其他则开启语音翻译并使用此 languageCode 的值识别语音）
     */
    public static void initGvoice(String appId, String appKey, String openId, String serverInfo, int language) {
        // The appKey is masked in the log line, while the other arguments are written as given.
        AppLog.debug("AudioGvoice", "initGvoice : appID:" + appId +" appKey:***" + " openID:" + openId + " ServerInfo:" + serverInfo + " Language:" + language);
        // Rejecting input goes through notifyInit(false); an earlier successful init stays in force.
        if (openId == null || openId.equals("") || appId == null || appId.equals("") || appKey == null || appKey.equals("")) {
            // notifyInit(false) clears the flag, so the old value is saved and put back
            // afterwards.
            Boolean wasInitialized = getInstence().initialized;
            getInstence().notifyInit(false, "appID appKey openID 不能为空");
            getInstence().initialized = wasInitialized;
            return;
        }
        // The language is stored before initEngine runs, so it takes effect on a re-init and also
        // stays set if the init fails.
        getInstence().language = language;
        getInstence().initEngine(appId, appKey, openId, serverInfo);
    }

    /**
     * 注册事件回调
     */
    public static void setListener(AudioGvoiceListener listener) {
        getInstence().listener = listener;
    }

    /**
     * 开始录音，在录音完成后通过 setListener 设置的回调返回结果
     */
    public static void startRecorder() {
        startRecorder2();
    }

    public static boolean startRecorder2() {
        // On API 23 and above without RECORD_AUDIO, this only requests the permission (request
        // code 1150) and returns false, with no error callback; the caller must start again once
        // the permission is granted.
        if (Build.VERSION.SDK_INT >= 23 && ActivityManager.getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.RECORD_AUDIO };
            ActivityManager.getActivity().requestPermissions(permissions, 1150);
            return false;
        }
        int code = 0;
        if (getInstence().initialized) {
            code = getInstence().engine.StartRecording(getInstence().recordPath);
            if (code == 0) {
                AppLog.debug("AudioGvoice", "录音开始...");
                return true;
            }
            getInstence().notifyError("-1", "未能成功开始录音 \tError code: " + code);
        } else {
            getInstence().notifyError("-1", "未初始化或者初始化出错");
        }
        return false;
    }

    /**
     * 停止录音，在录音完成后通过 setListener 设置的回调返回结果
     */
    public static void stopRecorder() {
        if (getInstence().initialized) {
            // Success only logs here; the listener's onRecorderCallback is reached only later,
            // from onUploadCallback or notifyTranslateResult.
            int error = getInstence().engine.StopRecording();
            
            if (error == 0) {
                AppLog.debug("AudioGvoice", "录音停止...");
                return;
            } 
            getInstence().notifyError("-1", "停止录音遇到错误 \tError code: " + error);
        } else {
            getInstence().notifyError("-1", "未初始化或者初始化出错");
        }
    }

    /**
     * 语音转文本接口已废弃，调用时通过错误回调返回
     * @param voicePath 语音文件路径
     */
    public static void voiceToText(String voicePath) {
        getInstence().notifyError("-1", "接口废弃" );
    }

    /**
     * 播放接口，本地文件不存在时先下载，在播放完成后通过 setListener 设置的回调返回结果
     * @param fileID 录音文件 ID
     */
    public static void startPlay(String fileID) {
        // The default message covers the not-initialised case, which falls through to the error
        // report at the end.
        String msg = "未初始化或者初始化出错";
        if (fileID == null || fileID.equals("")) {
            getInstence().notifyError("-1", "fileID 为空");
            return;
        }

        if (getInstence().initialized) {
            int error = 0;
            // A local file larger than 300 bytes counts as already downloaded; one of 300 bytes or
            // fewer is downloaded to the same path instead.
            if (FileUtil.getFileSize(new File(getInstence().getDownPath(fileID))) > 300) {
                error = getInstence().engine.PlayRecordedFile(getInstence().getDownPath(fileID));
                if (error == 0) {
                    AppLog.debug("AudioGvoice", "开始播放录音文件...");
                    return;
                }
                msg =  "播放录音文件遇到错误 \tError code: " + error;
            } else {
                // On success, OnDownloadFile calls startPlay again with the same ID, which then
                // takes the play branch.
                error = getInstence().engine.DownloadRecordedFile(fileID, getInstence().getDownPath(fileID), getInstence().timeoutMs);
                if (error == 0) {
                    AppLog.debug("AudioGvoice", "正在下载录音文件...");
                    return;
                }
                msg = "下载录音文件遇到错误 \tError code: " + error;
            }
        }

        getInstence().notifyError("-1", msg);
    }

    /**
     * 停止播放接口，出错时通过 setListener 设置的回调返回结果
     */
    public static void stopPlay() {
        String msg = "未初始化或者初始化出错";
        if (getInstence().initialized) {
            int error = getInstence().engine.StopPlayFile();
            if (error == 0) {
                AppLog.debug("AudioGvoice", "播放停止");
                return;
            }
            msg = "未能成功停止播放 \tError code: " + error;
        }
        getInstence().notifyError("-1", msg);
    }

    /**
     * Called from OnStreamSpeechToText with the recognised text and the recorded file's path.
     */
    void uploadRecording(String pendingResult, String recordingPath) {
        getInstence().pendingResult = pendingResult;

        int error = getInstence().engine.UploadRecordedFile(recordingPath, getInstence().timeoutMs);
        if (error == 0) {
            AppLog.debug("AudioGvoice", "正在上传录音文件，上传结果通过回调方法OnUploadFile通知");
            return;
        }

        String msg = "录音文件未能成功上传 \tError code: " + error;

        getInstence().pendingResult = "";
        getInstence().notifyError("-1", msg);
    }

    /**
     * 上传回调函数
     * @param fileId 上传后得到的文件 ID
     * @param filePath 本地录音文件路径
     */
    void onUploadCallback(String fileId, String filePath) {
        AppLog.debug("AudioGvoice", "upLoadCallback fileID "  + fileId +"\tresult: " + pendingResult);
        // With translation on, the recognised text is dropped and the listener is reached later
        // through notifyTranslateResult; with translation off, the fileId and text go to the
        // listener at once.
        if (language != 0) {
            lastFileId = fileId;
            int error = engine.SpeechTranslate(fileId, language, language, 1, timeoutMs);
            if (error != 0) {
                notifyError(fileId, "语音翻译遇到错误 \tError code: " + error);
            }
        } else {
            if (getInstence().listener != null) {
                listener.onRecorderCallback(fileId, getInstence().pendingResult);
            }
        }
        pendingResult = "";
    }

    /**
     * 播放完成回调函数
     */
    void notifyPlayDone() {
        AppLog.debug("AudioGvoice", "playDoneCallback");
        if (getInstence().listener != null) {
            getInstence().listener.onPlayerCallback();
        }
    }

    /**
     * 错误回调函数
     */
    void notifyError(String fileID, String msg) {
        AppLog.error("AudioGvoice", "errorCallback  msg :" + msg);
        if (getInstence().listener != null) {
            getInstence().listener.onErrorCallback(fileID, msg);
        }
    }

    /**
     * 语音翻译回调
     */
    void notifyTranslateResult(String srcText, String targetText, String targetFileID, int srcfiledur){

        if (getInstence().listener != null) {
            // Only the translated text and lastFileId reach the listener; srcText, targetFileID
            // and the duration are not passed on.
            listener.onRecorderCallback(lastFileId, targetText);
        }
    }

    /**
     * 初始化回调
     */
    void notifyInit(boolean flag , String msg){
        // Any failure report, including one from OnApplyMessageKey after a first run, turns the
        // flag off and so blocks recording, playback, polling and pause/resume.
        initialized = flag;
        if (initialized) {
            AppLog.debug("AudioGvoice", "初始化成功");
        } else {
            AppLog.error("AudioGvoice", "初始化失败,  msg :" + msg);
        }
        if (getInstence().listener != null) {
            getInstence().listener.onInitCallback(flag, msg);
        }
    }

    /**
     * 获取录音 fileId 下载下来的可以直接播放的本地绝对地址
     * @param fileId 录音文件 ID
     * @return 本地文件路径
     */
    public String getDownPath(String fileId) {
        // e.g. soundDir "/a/b/files/sound" and fileId "abc" give "/a/b/files/sound/abc.dat", the
        // path that startPlay both checks and downloads to.
        return soundDir + "/" + fileId + ".dat";
    }

    public void onCreate(Activity globalActivity) {
        GCloudVoiceEngine.getInstance().init(globalActivity.getApplication().getBaseContext(), globalActivity);
    }

    public void onPause() {
        // Pause and Resume are forwarded only while initialized, so activity events before a
        // successful init do nothing.
        if (getInstence().initialized) {
            GCloudVoiceEngine.getInstance().Pause();
            AppLog.debug("AudioGvoice", "GVoice pause.");
        }
    }

    public void onResume() {
        if (getInstence().initialized) {
            GCloudVoiceEngine.getInstance().Resume();
            AppLog.debug("AudioGvoice", "GVoice resume.");
        }
    }

    static {
        // Runs when the class first loads, so activity pause/resume forwarding begins with the
        // first use of AudioGvoice.
        ActivityManager.registerListener(new DefaultActivityListener(){
            @Override
            public void onResume() {
                getInstence().onResume();
            }

            @Override
            public void onPause() {
                getInstence().onPause();
            }

        });
    }
}
