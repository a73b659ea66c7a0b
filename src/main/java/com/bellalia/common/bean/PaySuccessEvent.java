/*
 * Carries a payment error code; the no-argument constructor leaves errCode 0 and prepayId null.
 */
package com.bellalia.common.bean;

public class PaySuccessEvent {
    public String prepayId;
    public int errCode;

    public PaySuccessEvent(int errCode) {
        this.errCode = errCode;
    }

    public PaySuccessEvent() {

    }
}
