/*
 * Read-only url field, filled through reflection such as JSON parsing.
 */
package com.melveren.yongche.model.h5;

public class ScreenShotParams {
    private String url;

    public String getUrl() {
        return url;
    }
}
