/*
 * Event carrying the extra services and the message text for the driver; both are set once in the
 * constructor and read through getters.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 给司机留言：额外服务和描述
 */
public class EventServiceData {
    private String service;
    private String newMessage;

    public EventServiceData(String service, String newMessage) {
        this.service = service;
        this.newMessage = newMessage;
    }

    public String getService() {
        return service;
    }

    public String getNewMessage() {
        return newMessage;
    }
}
