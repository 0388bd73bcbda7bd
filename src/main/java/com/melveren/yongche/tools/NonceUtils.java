/*
 * Builds a request nonce parameter of 8 random bytes as 16 lowercase hex characters.
 */
package com.melveren.yongche.tools;

import java.security.SecureRandom;

/**
 * 概述：签名用的随机参数，形如"nonce=9f86d081884c7d65"
 */
public class NonceUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getNonce() {
        StringBuilder builder = new StringBuilder("nonce=");
        for (int i = 0; i < 8; i++) {
            // Each value 0..255 prints as exactly two hex digits, so the length is always 22 with
            // the prefix.
            builder.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return builder.toString();
    }
}
