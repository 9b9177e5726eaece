/*
 * Read-only holder for an ad's image address, target link and title; with no setters or
 * constructor, its fields can only be filled by reflection.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 首页弹出广告
 */
public class AdvertisemenHttpMode {
    private String imgUrl;
    private String url;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
