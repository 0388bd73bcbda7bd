/*
 * A null reply sent toward the page goes out as an empty string, and page replies always arrive as
 * strings.
 */
package com.melveren.yongche.webview;

/**
 * Answer channel of the JS bridge: a native handler calls onCallBack with its reply for the page,
 * and callHandler gets the page's reply through it.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
