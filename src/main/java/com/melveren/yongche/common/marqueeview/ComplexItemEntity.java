package com.melveren.yongche.common.marqueeview;

/**
 * One top notice of the time-share map: its text, the page it opens, and whether it is an
 * advertisement (with the advertisement id for tracking).
 */
public class ComplexItemEntity {

    private String name;
    private String url;
    private boolean advertisement;
    private int advertisementId;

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
