/*
 * Voice results for the game; errors carry a fileID, which the tests expect to be -1 when no file
 * is involved.
 */
package com.pellalix.android;

/**
 * 游戏实现的语音回调，通过 AudioGvoice.setListener 注册
 */
public interface AudioGvoiceListener {

    void onInitCallback(boolean success, String msg);

    void onRecorderCallback(String fileId, String text);

    void onPlayerCallback();

    void onErrorCallback(String fileID, String msg);
}
