/*
 * Immutable; doThirdPay is expected to send gameGold as the payment subject.
 */
package com.obmebex.sdkall.entity;

/**
 * 支付内容
 */
public class QYPayInfo {
    private final String gameGold;

    public QYPayInfo(String gameGold) {
        this.gameGold = gameGold;
    }

    public String getGameGold() {
        return gameGold;
    }
}
