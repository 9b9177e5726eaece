/*
 * Serializable vehicle-type description, so an instance can be passed in an Intent or Bundle. It
 * carries the name, load, volume, dimensions, starting price and distance, an image address, and
 * lists of length options and categories, all read-only.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 车型：名称、载重体积、尺寸（米）、起步价和起步里程、车长选项和分类
 */
public class CarType implements Serializable {
    private int id;
    private String carName;
    /**
     * Load, volume and the dimensions are strings, so any arithmetic on them needs parsing first.
     */
    private String load;//吨
    private String size;//方
    private String length;
    private String width;
    private String height;
    private double startPrice;
    private int startLength;//公里
    private String imgUrl;
    /**
     * Serializing the whole object also needs the list instances stored here to be serializable,
     * such as ArrayList.
     */
    private List<String> lenOpt;
    private List<String> categories;

    public int getId() {
        return id;
    }

    public String getCarName() {
        return carName;
    }

    public String getLoad() {
        return load;
    }

    public String getSize() {
        return size;
    }

    public String getLength() {
        return length;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public int getStartLength() {
        return startLength;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getLenOpt() {
        return lenOpt;
    }

    public List<String> getCategories() {
        return categories;
    }
}
