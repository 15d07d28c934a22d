/*
 * Filled before doThirdPay; money becomes the payment amount and orderId the billno.
 */
package com.obmebex.sdkall.entity;

/**
 * 游戏的订单：订单号与金额
 */
public class ChargeResult {
    public String orderId;
    public int money;
}
