/*
 * Holds a share code with its share count, earned integral and description lines as public fields.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.util.List;

/**
 * Description: 查询分享码
 */
public class ShareCode {
    public String shareCode;
    public int shareNum;
    public int shareIntegral;
    public List<String> shareDesc;
}
