/*
 * Read-only link, title, image and content texts, filled only through reflection such as JSON
 * parsing; any field absent from the input stays null.
 */
package com.melveren.yongche.model.h5;

public class ShareInfo {
    private String url;
    private String shareTitle;
    private String shareImg;
    private String shareContent;

    public String getUrl() {
        return url;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareContent() {
        return shareContent;
    }
}
