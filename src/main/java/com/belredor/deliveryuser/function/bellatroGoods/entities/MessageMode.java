/*
 * Read-only message list; each ListBean holds an integer id, a title, an add-time string, an image
 * address and a link address, all exposed through getters with no setters.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.util.List;

/**
 * 消息列表
 */
public class MessageMode {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        private String addTIme;
        private String imgUrl;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAddTIme() {
            return addTIme;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
