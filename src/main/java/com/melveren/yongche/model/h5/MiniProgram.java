/*
 * Read-only holder of link, path, title, description and thumbnail fields. With no setters or
 * constructor taking them, they are filled only through reflection, such as JSON parsing.
 */
package com.melveren.yongche.model.h5;

public class MiniProgram {
    private String webpageUrl;
    /**
     * Stays 0 when the input omits it.
     */
    private int miniprogramType;
    private String path;
    private String title;
    private String description;
    private String thumbBmpUrl;

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbBmpUrl() {
        return thumbBmpUrl;
    }
}
