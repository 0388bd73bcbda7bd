/*
 * Deletes the temporary capture image at the configured cache path if it exists; a failed delete
 * is ignored.
 */
package com.melveren.yongche.tools;

import com.melveren.yongche.app.AppConstants;

import java.io.File;

/**
 * 概述：拍照缓存
 */
public class CacheUtils {

    /**
     * 删除拍照时写入的临时图片（AppConstants.IMAGE_CACHE_FILE）
     */
    public static void clear() {
        File file = new File(AppConstants.IMAGE_CACHE_FILE);
        if (file.exists()) {
            file.delete();
        }
    }
}
