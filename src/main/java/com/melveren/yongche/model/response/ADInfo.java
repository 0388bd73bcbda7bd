/*
 * Advertisement model with an id, title, name, images and link, plus a list of items. The items
 * reuse ADSInfoVo.DataBean, so both models share one entry shape. The getters return the stored
 * fields directly, so getItems hands back the same list that was set, and changing that list
 * changes this object.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class ADInfo {
    private int advertisement_id;
    private String advertisement_title;
    private String name;
    private String images;
    private String link;
    private List<ADSInfoVo.DataBean> items;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<ADSInfoVo.DataBean> getItems() {
        return items;
    }

    public void setItems(List<ADSInfoVo.DataBean> items) {
        this.items = items;
    }
}
