/*
 * Holds the discover page's carousel items and function entries. The two lists are public fields,
 * while each item exposes its name, icon address and link address only through getters.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.util.List;

/**
 * 发现页：轮播图和功能入口
 */
public class FindMode {
    public List<Slideshows> slideshows;
    public List<Functions> functions;

    /**
     * Slideshows and Functions have identical fields but are separate types, so each list keeps
     * its own element type.
     */
    public static class Slideshows {
        private String name;
        private String iconUrl;
        private String linkUrl;

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }

    public static class Functions {
        private String name;
        private String iconUrl;
        private String linkUrl;

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
