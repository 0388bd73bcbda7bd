/*
 * Response envelope for an advertisement list: an error code and message beside a list of DataBean
 * entries. The getters return the stored fields as they are, and data stays null until setData is
 * called.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class ADSInfoVo {
    /**
     * These fields mirror BaseResp, but this class does not extend it, so code that takes a
     * BaseResp cannot accept this class directly.
     */
    private int errCode;
    private String errMsg;
    private List<DataBean> data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance; ADInfo uses it for its
     * items. Each entry holds an id, title, link, image and name.
     */
    public static class DataBean {
        private int advertisement_id;
        private String advertisement_title;
        private String advertisement_link;
        private String image;
        private String name;

        public int getAdvertisement_id() {
            return advertisement_id;
        }

        public void setAdvertisement_id(int advertisement_id) {
            this.advertisement_id = advertisement_id;
        }

        public String getAdvertisement_title() {
            return advertisement_title;
        }

        public void setAdvertisement_title(String advertisement_title) {
            this.advertisement_title = advertisement_title;
        }

        public String getAdvertisement_link() {
            return advertisement_link;
        }

        public void setAdvertisement_link(String advertisement_link) {
            this.advertisement_link = advertisement_link;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
