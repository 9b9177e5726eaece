/*
 * Plain holder for a release record: id, description, device, download url, version name and the
 * force flag.
 */
package com.belredor.deliveryuser.bean;

/**
 * 版本dto
 */

public class VesionDto {

    /**
     * Explicit no-arg constructor that leaves every field at its default.
     */
    public VesionDto()
    {}

    /**
     * id
     */
    private int id;

    public int getId() {
        return id;
    }

    /**
     * 描述
     */
    private String description;

    /* 0 不强制升级 1 强制升级*/
    private int isForce;

    /**
     * 设备对应终端
     */
    private int device;

    /**
     *下载url
     */
    private String url;

    /**
     *版本号名
     */
    private String version;

    public String getDescription() {
        return description;
    }

    public int getDevice() {
        return device;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getIsForce() {
        return isForce;
    }

    /**
     * isForce is the only field with a setter, so it is the only value callers can change after
     * creation.
     */
    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

}
