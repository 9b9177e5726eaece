/*
 * Carries a single receipt-image value with one accessor pair, and is not Serializable, unlike its
 * neighbouring beans.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class ReceiptModel {
    private String completeUploadImg;//回单上传的图片

    public String getCompleteUploadImg() {
        return completeUploadImg;
    }

    public void setCompleteUploadImg(String completeUploadImg) {
        this.completeUploadImg = completeUploadImg;
    }
}
