// Stand-in for Umeng U-Share (not served on Maven Central): only the members this app calls.
package com.umeng.socialize.utils;

/** The share SDK's debug log, written to android.util.Log. */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
