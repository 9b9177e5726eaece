/*
 * Holds three public, mutable string lists for goods names, volumes and weights. Serialization
 * succeeds only if the lists assigned to them are serializable.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;
import java.util.List;

public class GoodsInfo implements Serializable{
    public List<String> goodsName;
    public List<String> volume;

    public List<String> weight;
}
