/*
 * Wraps one message string, set once in the constructor and never changed.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventExitEvent {
    private String mMsg;

    public EventExitEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
