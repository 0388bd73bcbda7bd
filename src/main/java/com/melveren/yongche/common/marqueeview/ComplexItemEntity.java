/*
 * Holds one notice behind getters only. Nothing in this class sets the fields, so if they are left
 * unset the strings stay null, advertisement is false and advertisementId is 0.
 */
package com.melveren.yongche.common.marqueeview;

/**
 * One top notice of the time-share map: its text (or name), the page it opens, and whether it is
 * an advertisement (with the advertisement id and name for tracking).
 */
public class ComplexItemEntity {

    private String text;
    private String name;
    private String url;
    private boolean advertisement;
    private int advertisementId;

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAdvertisement() {
        return advertisement;
    }

    public int getAdvertisementId() {
        return advertisementId;
    }
}
