/*
 * Builds ImageLoader display options that show one placeholder image while loading, for an empty
 * address and on failure, with memory and disk caching; the other methods are aliases.
 */
package com.melveren.yongche.tools;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 概述：ImageLoader的显示选项：加载中、地址为空和加载失败时都显示给定的占位图，内存和磁盘缓存
 */
public class ImageOptions {

    public static DisplayImageOptions getDisplayOptions(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static DisplayImageOptions withPlaceholder(int placeholderRes) {
        return getDisplayOptions(placeholderRes);
    }

    public static DisplayImageOptions getOptionsForResource(int placeholderRes) {
        return getDisplayOptions(placeholderRes);
    }
}
