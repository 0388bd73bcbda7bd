/*
 * Holds a single url string with a plain getter and setter.
 */
package com.melveren.yongche.model.response;

public class TimeShareTopNotice {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
