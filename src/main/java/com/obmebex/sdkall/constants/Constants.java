/*
 * Holds SDK-wide settings in one shared instance, read through getInstance; the log flag there
 * gates LogUtil, while channel is a separate static field.
 */
package com.obmebex.sdkall.constants;

/**
 * SDK-wide switches and the channel read from the manifest.
 */
public class Constants {

    private static final Constants instance = new Constants();

    /**
     * 渠道，读取自 manifest 的 com_game_channel
     */
    public static String channel;

    private boolean debug;
    /**
     * False until setLogFalg(true), so nothing is logged by default.
     */
    private boolean logFalg;

    public static Constants getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogFalg(boolean logFalg) {
        this.logFalg = logFalg;
    }

    public boolean isLogFalg() {
        return logFalg;
    }
}
