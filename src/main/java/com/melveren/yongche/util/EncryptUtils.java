/*
 * Base64-encodes the text's bytes in the platform charset, without line breaks; null gives an
 * empty string.
 */
package com.melveren.yongche.util;

import android.util.Base64;

/**
 * 概述：请求随机参数 rnd 的编码（Base64，无密钥）
 */
public class EncryptUtils {

    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }
}
