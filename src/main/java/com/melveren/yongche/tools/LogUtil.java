/*
 * Passes the tag and message straight to the imported Log.d.
 */
package com.melveren.yongche.tools;

import com.umeng.socialize.utils.Log;

/**
 * Log工具类
 *
 */
public class LogUtil {
    public static void logDebug(String TAG, String message) {
        Log.d(TAG, message);
    }
}
