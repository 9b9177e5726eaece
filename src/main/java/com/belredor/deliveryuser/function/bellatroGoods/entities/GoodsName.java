/*
 * LitePal-persisted record of a goods name and its creation time; saving, querying and deleting go
 * through the DataSupport base class, and the name can be read back and changed.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import org.litepal.crud.DataSupport;

/**
 * 最近使用的货物名称
 */
public class GoodsName extends DataSupport {
    private String name;
    private String createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
