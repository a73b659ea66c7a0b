/*
 * Carries a payment result code; PAY_SUCCESS is 1 and other values pass through unchecked.
 */
package com.bellalia.common.bean;

/**
 * 类描述: WXPayEntryActivity发送的通知 <br>
 */

public class YHQPayEvent {
    public static final int PAY_SUCCESS = 1;

    public int result;

    public YHQPayEvent(int result) {
        this.result = result;
    }
}
