/*
 * Each method posts its work with runOnUiThread and returns at once, so the page's call does not
 * wait for the finish or the link handling.
 */
package com.melveren.yongche.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The object a page reaches as window.yongche: it can close the screen or ask the app to open a
 * link. Calls arrive on a binder thread and run on the UI thread.
 */
public class JsBridge {

    private final Activity activity;
    private final WebEventListener listener;

    public JsBridge(Activity activity, WebEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void loadAppUrl(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bridge holds no WebView, so the listener gets null for that argument here
                // and cannot rely on it.
                listener.loadAppUrl(null, url);
            }
        });
    }
}
