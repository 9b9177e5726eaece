/*
 * Persists one advertisement string as a LitePal row; the stored field is named date, though
 * getData and setData read and write it.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import org.litepal.crud.DataSupport;

public class AdvertisementMode extends DataSupport {
    private String date;

    public AdvertisementMode(String data) {
        this.date = data;
    }

    public String getData() {
        return date;
    }

    public void setData(String data) {
        this.date = data;
    }
}
