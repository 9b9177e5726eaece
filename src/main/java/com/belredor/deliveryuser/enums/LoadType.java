/*
 * List load modes: ReplaceALL (key 1) replaces the list on refresh; AddAll (key 2) appends on
 * loading more.
 */
package com.belredor.deliveryuser.enums;

/**
 * 列表加载方式：刷新替换或加载更多追加
 */
public enum LoadType {
    ReplaceALL(1,"刷新"),
    AddAll(2,"加载更多");
    private int key;
    private String type;
    LoadType(int key,String type){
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
