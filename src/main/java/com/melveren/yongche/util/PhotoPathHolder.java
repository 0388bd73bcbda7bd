package com.melveren.yongche.util;

/**
 * 概述：老版驾驶证页面要提交的正、反面照片路径。本版本拍照结果存在tools.PhotoStore中，
 * 这里没有写入处，所以两个路径都是null（该页面会提示先添加照片）。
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
