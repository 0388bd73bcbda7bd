/*
 * Converts between JSON text and objects through one lazily created shared Gson instance.
 */
package com.melveren.yongche.tools;

import com.google.gson.Gson;

/**
 * 概述：JSON与对象互转（Gson，按字段名）
 */
public class JsonUtils {

    /**
     * volatile makes the double-checked locking below publish a fully built instance to other
     * threads.
     */
    private static volatile JsonUtils instance;
    private final Gson gson = new Gson();

    private JsonUtils() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static JsonUtils getInstance() {
        if (instance == null) {
            synchronized (JsonUtils.class) {
                if (instance == null) {
                    instance = new JsonUtils();
                }
            }
        }
        return instance;
    }

    /**
     * JSON文本转为对象，json为null时为null
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
