/*
 * Blacklist query modes with numeric keys: Check (1) views entries, Search (2) searches them.
 */
package com.belredor.deliveryuser.enums;

/**
 * 黑名单查询方式：查看全部或搜索
 */
public enum QueryType {
    Check(1,"查看"),
    Search(2,"搜索");
    private int key;
    private String type;
    QueryType(int key,String type){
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
