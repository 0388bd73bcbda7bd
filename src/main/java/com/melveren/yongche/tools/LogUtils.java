/*
 * Thin wrappers over android.util.Log at debug, info, warn and error levels, with aliases, plus a
 * one-line summary of an API response.
 */
package com.melveren.yongche.tools;

import android.util.Log;

import com.melveren.yongche.model.response.DataResp;

/**
 * 概述：日志（android.util.Log）
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" so every wrapper always passes Log a
        // non-null text.
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * 接口结果：errCode、errMsg和data
     */
    public static void logResponse(DataResp<String> resp, String tag) {
        if (resp == null) {
            d(tag, "response: null");
            return;
        }
        // All three fields go on one debug line, e.g. "response: errCode=0, errMsg=ok, data=...".
        d(tag, "response: errCode=" + resp.getErrCode() + ", errMsg=" + resp.getErrMsg() + ", data=" + resp.getData());
    }
}
