/*
 * Read-only title and name, filled through reflection such as JSON parsing.
 */
package com.melveren.yongche.model.h5;

public class TitleBean {
    private String title;
    private String name;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
