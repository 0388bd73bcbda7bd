/*
 * The same four read-only texts as ShareInfo in another type, filled through reflection such as
 * JSON parsing; absent fields stay null.
 */
package com.melveren.yongche.model.h5;

public class WXShareTimeline {
    private String url;
    private String shareImg;
    private String shareTitle;
    private String shareContent;

    public String getUrl() {
        return url;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }
}
