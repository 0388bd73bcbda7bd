/*
 * Forwards two WebChromeClient events unchanged to a WebEventListener, after the default handling
 * has run.
 */
package com.melveren.yongche.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes the page title and load progress to the listener.
 */
public class WebChromeClientImpl extends WebChromeClient {

    private final WebEventListener listener;

    public WebChromeClientImpl(WebEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        listener.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress arrives as WebView reports it, from 0 to 100, and every report reaches the
        // listener.
        listener.onProgressChanged(view, newProgress);
    }
}
