/*
 * Logs caught exceptions at error level under one fixed tag.
 */
package com.melveren.yongche.log;

import android.util.Log;

/**
 * 概述：记录捕获到的异常（带堆栈写入日志）
 */
public class ErrorLogUtils {

    private static final String TAG = "ErrorLog";

    public static void log(Exception e) {
        // A null exception or a null message is logged as the text null instead of throwing.
        Log.e(TAG, e == null ? "null" : String.valueOf(e.getMessage()), e);
    }
}
