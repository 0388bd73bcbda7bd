/*
 * Holds one image url and is Serializable, so these beans can sit inside other serialized objects.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class ImagesBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
