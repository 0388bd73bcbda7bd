package com.melveren.yongche.util;

/**
 * The driving-licence photo paths of the licence upload. The upload screen reads them before it
 * submits; null means that side has no photo yet.
 */
public class PhotoPathHolder {
    private static String frontPhotoPath;
    private static String backPhotoPath;

    public static String getFrontPhotoPath() {
        return frontPhotoPath;
    }

    public static String getBackPhotoPath() {
        return backPhotoPath;
    }
}
