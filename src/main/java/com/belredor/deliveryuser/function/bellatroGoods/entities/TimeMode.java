/*
 * Mutable entry for a time picker: the stored value and the text shown, both strings with getters
 * and setters.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 时间选择的一项：time 为值，showTime 为显示文字
 */
public class TimeMode {
    private String time;
    private String showTime;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
