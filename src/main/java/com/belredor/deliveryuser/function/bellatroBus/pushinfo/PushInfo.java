/*
 * Holds one stored push message, mapped column by column by PushInfoDao. id is a nullable Long, so
 * an unsaved object has no key until insert assigns the row id. keyId and goodsSourceId are
 * primitives and map to NOT NULL columns.
 */
package com.belredor.deliveryuser.function.bellatroBus.pushinfo;

/**
 * One push message shown on the lock screen (table PUSH_INFO of pushInfo.db).
 */
public class PushInfo {

    /**
     * Null until the row is inserted; PushInfoDao.updateKeyAfterInsert then sets it to the new row
     * id.
     */
    private Long id;
    private int keyId;
    private String content;
    private String orderNo;
    private String url;
    private String title;
    private long goodsSourceId;

    /**
     * Used for new entities filled through setters, or refilled by PushInfoDao.readEntity.
     */
    public PushInfo() {
    }

    /**
     * The argument order matches columns 0–6 as PushInfoDao.readEntity passes them.
     */
    public PushInfo(Long id, int keyId, String content, String orderNo, String url, String title,
            long goodsSourceId) {
        this.id = id;
        this.keyId = keyId;
        this.content = content;
        this.orderNo = orderNo;
        this.url = url;
        this.title = title;
        this.goodsSourceId = goodsSourceId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getGoodsSourceId() {
        return goodsSourceId;
    }

    public void setGoodsSourceId(long goodsSourceId) {
        this.goodsSourceId = goodsSourceId;
    }

}
