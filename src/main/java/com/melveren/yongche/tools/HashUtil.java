/*
 * Hashes text as UTF-8 bytes with MD5 and returns the 32-character lowercase hex digest, or an
 * empty string if anything fails.
 */
package com.melveren.yongche.tools;

import java.security.MessageDigest;

/**
 * 概述：接口签名摘要（MD5，32位小写十六进制）
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // & 0xff turns the signed byte into 0..255 so each byte prints as exactly two hex
                // digits.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
