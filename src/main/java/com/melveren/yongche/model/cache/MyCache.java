/*
 * Wraps PrefsUtil with a key prefix behind one lazily made instance. It keeps no copy in memory,
 * so every read goes to storage.
 */
package com.melveren.yongche.model.cache;

import com.melveren.yongche.tools.PrefsUtil;

/**
 * 概述：按key保存的文本（如搜索历史），存入SharedPreferences（PrefsUtil），应用重启后仍在
 */
public class MyCache {

    /**
     * Differs from DataCache's prefix, so equal keys in the two caches don't collide.
     */
    private static final String PREFIX = "my_cache_";
    private static MyCache myCache;

    private MyCache() {
    }

    public static synchronized MyCache getMyCache() {
        if (myCache == null) {
            myCache = new MyCache();
        }
        return myCache;
    }

    /**
     * 没有时为null
     */
    public String getCache(String key) {
        return PrefsUtil.loadDecodedString(PREFIX + key);
    }

    public void putCache(String key, String value) {
        PrefsUtil.saveEncodedString(PREFIX + key, value);
    }

    public void removeCache(String key) {
        PrefsUtil.remove(PREFIX + key);
    }
}
