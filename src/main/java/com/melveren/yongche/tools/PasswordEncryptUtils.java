/*
 * Sends passwords as their MD5 hex digest; null is hashed as an empty string.
 */
package com.melveren.yongche.tools;

/**
 * 概述：登录、注册、重置密码时提交的密码摘要（MD5，32位小写十六进制），明文不上传
 */
public class PasswordEncryptUtils {

    public static String encrypt(String password) {
        return HashUtil.hash(password == null ? "" : password);
    }
}
