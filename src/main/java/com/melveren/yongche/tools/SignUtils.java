/*
 * Appends "&" and the app key to the given parameter string and hashes the whole result.
 */
package com.melveren.yongche.tools;

/**
 * 概述：分享链接签名，与接口签名同一方式：MD5(参数串 + "&" + appKey)
 */
public class SignUtils {

    public static String sign(String params) {
        return HashUtil.hash(params + "&" + ApiKeys.getAppKey());
    }
}
