// Stand-in for Getui's com.igexin.sdk.message.GTTransmitMessage: a pass-through message and its payload.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final String taskId;
    private final String messageId;
    private final String pkgName;
    private final String clientId;
    private final byte[] payload;

    public GTTransmitMessage(String taskId, String messageId, String pkgName, String clientId, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.pkgName = pkgName;
        this.clientId = clientId;
        this.payload = payload;
    }

    /** The push account's app id; no push account is configured here. */
    public String getAppid() {
        return "";
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
