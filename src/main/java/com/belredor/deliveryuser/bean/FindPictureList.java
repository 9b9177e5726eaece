/*
 * Carousel picture list: data holds the pictures, each with the image URL to show, the detail URL
 * it links to, and a title.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

/**
 * 轮播图列表
 */
public class FindPictureList {
    private List<FindPicture> data;

    public List<FindPicture> getData() {
        return data;
    }

    public class FindPicture {
        private String pictureUrl;
        private String detailUrl;
        private String title;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
