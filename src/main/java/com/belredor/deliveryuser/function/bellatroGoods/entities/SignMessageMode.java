/*
 * LitePal-persisted pair of a message id and an integer sign flag, both set in the constructor and
 * read through getters.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import org.litepal.crud.DataSupport;

/**
 * 已读消息标记：消息id与标记（1已读）
 */
public class SignMessageMode extends DataSupport {
    private int messageId;
    private int sign;

    public SignMessageMode(int messageId, int sign) {
        this.messageId = messageId;
        this.sign = sign;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getSign() {
        return sign;
    }
}
