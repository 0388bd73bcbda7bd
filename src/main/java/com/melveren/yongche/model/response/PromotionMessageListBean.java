/*
 * Holds a list of entries, each with a name, a creation time, an image URL and a link, all kept as
 * plain strings with no parsing or validation.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class PromotionMessageListBean {
    /**
     * Stays null until setData is called, and getData hands back this same list rather than a
     * copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each value, including create_time, is stored exactly as given, so callers do any date
     * formatting themselves.
     */
    public static class DataBean {
        private String name;
        private String create_time;
        private String image_url;
        private String link;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
