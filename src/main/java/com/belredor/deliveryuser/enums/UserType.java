/*
 * User roles with numeric keys: Driver is 1, Goods (cargo owner) is 2, each with a Chinese label.
 */
package com.belredor.deliveryuser.enums;

/**
 * 用户类型（preference "user_type"，收款码第三段）
 */
public enum UserType {
    Driver(1,"司机"),
    Goods(2,"货主");
    private int key;
    private String type;
    UserType(int key,String type){
        this.key=key;
        this.type=type;
    }



    public int getKey() {
        return key;
    }

    public String getType() {
        return type;
    }
}
