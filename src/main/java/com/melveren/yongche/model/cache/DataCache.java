/*
 * Both store paths write the memory map and persistent storage within one synchronized call. Reads
 * fill memory lazily from storage, so memory holds only what was written or loaded in this
 * process.
 */
package com.melveren.yongche.model.cache;

import com.melveren.yongche.tools.PrefsUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 概述：接口数据缓存。内存中保留一份，同时通过PrefsUtil存入SharedPreferences，应用重启后仍可读到。
 * 文本按调用方给的key保存；对象按类名保存，每个类一份。
 */
public class DataCache {

    private static final String PREFIX = "data_cache_";
    /**
     * Shared by text and object entries, so text cached under a class's full name takes that
     * class's slot.
     */
    private static final Map<String, Object> memory = new HashMap<>();

    /**
     * 缓存接口返回的原始数据文本
     */
    public static synchronized void cache(String key, String data) {
        if (key == null || data == null) {
            return;
        }
        memory.put(key, data);
        PrefsUtil.saveEncodedString(PREFIX + key, data);
    }

    /**
     * 缓存一个对象，同类型的旧缓存被替换
     */
    public static synchronized <T extends Serializable> void cache(T data) {
        if (data == null) {
            return;
        }
        // Uses the runtime class, so an instance of a.b.C is stored as data_cache_a.b.C and a
        // subclass instance gets its own slot.
        String key = data.getClass().getName();
        memory.put(key, data);
        PrefsUtil.saveObject(PREFIX + key, data);
    }

    /**
     * 取与type同类型的缓存对象（type只用来指明类型），没有时为null
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends Serializable> T getCache(T type) {
        if (type == null) {
            return null;
        }
        Class<?> clazz = type.getClass();
        String key = clazz.getName();
        Object data = memory.get(key);
        if (data == null) {
            data = PrefsUtil.loadSerializable(PREFIX + key);
            if (data != null) {
                memory.put(key, data);
            }
        }
        // A slot holding another type, such as text, yields null instead of a ClassCastException.
        return clazz.isInstance(data) ? (T) data : null;
    }
}
