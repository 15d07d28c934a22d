/*
 * Receives GCloudVoiceEngine callbacks and passes the handled ones to the AudioGvoice singleton;
 * the rest are empty or only log. Each handled callback checks its code against one success value;
 * success moves on to the next step and anything else goes to notifyError, or to notifyInit(false)
 * for the message key. Recording flows from OnStreamSpeechToText to uploadRecording, then
 * OnUploadFile to onUploadCallback, and with translation on, OnSpeechTranslate to
 * notifyTranslateResult. Playback flows from OnDownloadFile back into startPlay and ends in
 * OnPlayRecordedFile.
 */
package com.pellalix.android;

import com.gcloudsdk.gcloud.voice.IGCloudVoiceNotify;
import com.pellalix.util.AppLog;

public class AudioGvoiceNotify implements IGCloudVoiceNotify {
	public AudioGvoiceNotify() {}
	
	@Override
	public void OnApplyMessageKey(int code) {
		// Only 12289 counts as success; any other code reports an init failure, which also clears
		// AudioGvoice's initialized flag.
		if (code != 12289) {
			String msg = "GV_ON_MESSAGE_KEY_APPLIED_TIMEOUT = 8;\nGV_ON_MESSAGE_KEY_APPLIED_SVR_ERR = 9;\nGV_ON_MESSAGE_KEY_APPLIED_UNKNOWN = 10;\nOnApplyMessageKey 遇到错误	Code: " + code + "	";
			AudioGvoice.getInstence().notifyInit(false, msg);
		} else {
			AudioGvoice.getInstence().notifyInit(true, "成功");
		}
	}

	@Override
	public void OnDownloadFile(int code, String filePath, String fileID) {
		if (code == 12295) {
			AppLog.debug("AudioGvoice", "DownloadFile 成功	File path: " + filePath + "	File ID: " + fileID + "	");
			// Calling startPlay again now finds the downloaded file and plays it when it is larger
			// than 300 bytes.
			AudioGvoice.startPlay(fileID);
		} else {
			// The failed download's file is removed so that it cannot pass startPlay's size check
			// later.
			FileUtil.deleteFile(filePath);
			String msg = "DownloadFile 失败	Code: " + code + "	File path: " + filePath + "	File ID: " + fileID + "	";
			AudioGvoice.getInstence().notifyError("-1", msg);
		}
	}

	@Override
	public void OnEnableMagicVoice(int code, String msg, boolean enable) {
		
	}

	@Override
	public void OnEnableRecvMagicVoice(int code, boolean recvEnable) {
		
	}

	@Override
	public void OnEnableTranslate(int code, String openId, int enable) {
		
	}

	@Override
	public void OnEvent(int event, String roomName) {
		AppLog.debug("AudioGvoice", "OnEvent: 	EventId: " + event + "	EventInfo: " + roomName + "	");
	}

	@Override
	public void OnJoinRoom(int code, String roomName, int memeberId) {
	
	}

	@Override
	public void OnMagicVoiceMsg(int code, String errMsg) {
		
	}

	@Override
	public void OnMemberVoice(String roomName, int method, int changeId) {
		
	}

	@Override
	public void OnMemberVoice(int[] membersID, int count) {
		
	}

	@Override
	public void OnPlayRecordedFile(int code, String filePath) {
		// Every code, success or not, is reported to the listener as playback finished.
		AudioGvoice.getInstence().notifyPlayDone();
	}

	@Override
	public void OnQuitRoom(int code, String roomName) {
		
	}

	@Override
	public void OnRSTS(int code, int isok, int timeout, String useTime, String useSvrAddr, String log, int recommandPlan) {
		
	}

	@Override
	public void OnRealTimeTranslateText(String openId, int errorCode, String srcText, int seqId, String msg) {
		
	}

	@Override
	public void OnRecording(char[] pAudioData, int pAudioDataLen) {
		AppLog.debug("AudioGvoice", "OnRecording	");
	}

	@Override
	public void OnReportPlayer(int code, String errMsg) {
		
	}

	@Override
	public void OnRoleChanged(int code, String roomName, int method, int changeId) {
		
	}

	@Override
	public void OnSTTReport(int code, String result, String errReport, String report) {
	
	}

	@Override
	public void OnSpeechToText(int code, String fileID, String result) {
		
	}

	@Override
	public void OnSpeechTranslate(int code, String srcText, String targetText, String targetFileID, int srcfiledur) {
		if (code == 40961) {
			AppLog.debug("AudioGvoice", "OnSpeechTranslate 成功	srcText: " + srcText + "	targetText: " + targetText + "	targetFileID: " + targetFileID + "	srcFileDuration: " + srcfiledur);
			// Only this success path reaches notifyTranslateResult; all other codes become an
			// error with fileID "-1".
			AudioGvoice.getInstence().notifyTranslateResult(srcText, targetText, targetFileID, srcfiledur);
		} else {
			String msg = "OnSpeechTranslate 遇到错误	Code: " + code + "	srcText: " + srcText + "	targetText: " + targetText + "	targetFileID: " + targetFileID + "	srcFileDuration: " + srcfiledur;
			AudioGvoice.getInstence().notifyError("-1", msg);
		}
	}

	@Override
	public void OnStatusUpdate(int code, String roomName, int status) {
		
	}

	@Override
	public void OnStreamSpeechToText(int code, int error, String result, String voicePath) {
		if (code == 20481) {
			AppLog.debug("AudioGvoice", "OnStreamSpeechToText 成功	Result: " + result + "	voicePath: " + voicePath + "	");
			// The recognised text and the voice file path go on to the upload; this is the only
			// caller of uploadRecording.
			AudioGvoice.getInstence().uploadRecording(result, voicePath);
		} else {
			String msg = "OnStreamSpeechToText 遇到错误	Code: " + code + "	error: " + error + "	result: " + result + "	voicePath: " + voicePath;
			AudioGvoice.getInstence().notifyError("-1", msg);
		}
	}

	@Override
	public void OnTextToSpeech(int code, String text, int param3, String openId) {
		
	}

	@Override
	public void OnTextToStreamSpeech(int code, String text, int param3) {
		
	}

	@Override
	public void OnTextTranslate(int code, int param2, String text, int param4, String openId) {
	
	}

	@Override
	public void OnUploadFile(int code, String filePath, String fileID) {
		if (code == 12293) {
			// A success code with a null or empty fileID still falls through to the error report
			// below.
			if (fileID != null && !fileID.isEmpty()) {
				AppLog.debug("AudioGvoice", "UploadFile 成功	File path: " + filePath + "	File ID: " + fileID + "	");
				AudioGvoice.getInstence().onUploadCallback(fileID, filePath);
			return;
			}
		}
		String msg = "UploadFile 遇到错误	Code: " + code + "	File path: " + filePath + "	File ID: " + fileID + "	";
		AudioGvoice.getInstence().notifyError("-1", msg);
	}

}
