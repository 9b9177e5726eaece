/*
 * Download-progress event whose value is set once in the constructor and only read afterwards.
 */
package com.belredor.deliveryuser.bean;

/**
 * 下载进度
 */
public class ProgressBarEvent {
    private int progress;

    public ProgressBarEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
