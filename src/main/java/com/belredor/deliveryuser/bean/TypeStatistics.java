/*
 * Read-only holder of dashboard counters and one display item: order and quotation counts, the tpl
 * counts, plus a title, picture URL, detail URL and index title. With no setters, each int reads 0
 * and each String reads null unless the fields are written directly.
 */
package com.belredor.deliveryuser.bean;

public class TypeStatistics {
    /**
     * count and counts are separate fields with separate getters, and nothing here relates them.
     */
    private int count;
    private int counts;
    private int quotedCount;
    private int notaryOrderCount;
    private int ladingOrderCount;
    private int reqNotaryOrderCount;

    private int tplQuotedCount;   //         报价中
    private int tplPssingCount;   //         待发货
    private int tplRequestCount; //          货已通知到
    private int tplCompleteCount; //         交易成功
    private int tplGoodsSourceCount; //      定向货源总数

    /**
     * These four Strings are returned exactly as stored, with no URL checking.
     */
    private String title;
    private String pictureUrl;
    private String detailUrl;
    private String indexTitle;

    public String getIndexTitle() {
        return indexTitle;
    }

    public int getLadingOrderCount() {
        return ladingOrderCount;
    }

    public int getReqNotaryOrderCount() {
        return reqNotaryOrderCount;
    }

    public int getTplQuotedCount() {
        return tplQuotedCount;
    }

    public int getTplPssingCount() {
        return tplPssingCount;
    }

    public int getTplRequestCount() {
        return tplRequestCount;
    }

    public int getTplCompleteCount() {
        return tplCompleteCount;
    }

    public int getTplGoodsSourceCount() {
        return tplGoodsSourceCount;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getNotaryOrderCount() {
        return notaryOrderCount;
    }

    public int getQuotedCount() {
        return quotedCount;
    }

    public int getCounts() {
        return counts;
    }
}
