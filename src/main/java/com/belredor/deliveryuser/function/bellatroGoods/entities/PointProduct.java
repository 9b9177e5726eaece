/*
 * List of points-mall products; each ProductBean exposes its fields directly: id, name,
 * description, face value and required points.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.util.List;

/**
 * 积分商城的商品
 */
public class PointProduct {
    private List<ProductBean> list;

    public List<ProductBean> getList() {
        return list;
    }

    public static class ProductBean {
        public int id;
        public String name;
        public String desc;
        public int value;//面值
        /**
         * A float, unlike the integer face value.
         */
        public float integral;//所需积分
    }
}
