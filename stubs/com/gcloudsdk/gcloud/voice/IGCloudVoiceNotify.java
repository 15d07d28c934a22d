/*
 * Stand-in for the GVoice engine's callback interface (the engine is not available here): the
 * callbacks that Back end's AudioGvoiceNotify receives, handed out by GCloudVoiceEngine.Poll().
 */
package com.gcloudsdk.gcloud.voice;

public interface IGCloudVoiceNotify {

    void OnApplyMessageKey(int code);

    void OnDownloadFile(int code, String filePath, String fileID);

    void OnEnableMagicVoice(int code, String msg, boolean enable);

    void OnEnableRecvMagicVoice(int code, boolean recvEnable);

    void OnEnableTranslate(int code, String openId, int enable);

    void OnEvent(int event, String roomName);

    void OnJoinRoom(int code, String roomName, int memeberId);

    void OnMagicVoiceMsg(int code, String errMsg);

    void OnMemberVoice(String roomName, int method, int changeId);

    void OnMemberVoice(int[] membersID, int count);

    void OnPlayRecordedFile(int code, String filePath);

    void OnQuitRoom(int code, String roomName);

    void OnRSTS(int code, int isok, int timeout, String useTime, String useSvrAddr, String log, int recommandPlan);

    void OnRealTimeTranslateText(String openId, int errorCode, String srcText, int seqId, String msg);

    void OnRecording(char[] pAudioData, int pAudioDataLen);

    void OnReportPlayer(int code, String errMsg);

    void OnRoleChanged(int code, String roomName, int method, int changeId);

    void OnSTTReport(int code, String result, String errReport, String report);

    void OnSpeechToText(int code, String fileID, String result);

    void OnSpeechTranslate(int code, String srcText, String targetText, String targetFileID, int srcfiledur);

    void OnStatusUpdate(int code, String roomName, int status);

    void OnStreamSpeechToText(int code, int error, String result, String voicePath);

    void OnTextToSpeech(int code, String text, int param3, String openId);

    void OnTextToStreamSpeech(int code, String text, int param3);

    void OnTextTranslate(int code, int param2, String text, int param4, String openId);

    void OnUploadFile(int code, String filePath, String fileID);
}
