/*
 * Set-only url and result text, read back only through reflection such as JSON serialization.
 */
package com.melveren.yongche.model.h5;

public class ShareCallback {
    private String url;
    private String result;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
