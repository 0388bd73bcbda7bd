/*
 * Decides for each link whether the WebView loads it itself; all other events are forwarded to the
 * listener after the default handling.
 */
package com.melveren.yongche.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads http(s) links in the view itself and hands other schemes to the listener's loadAppUrl;
 * page start, finish and errors go to the listener.
 */
public class WebViewClientImpl extends WebViewClient {

    private final WebEventListener listener;

    public WebViewClientImpl(WebEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        listener.loadAppUrl(view, url);
        // Returning true stops the WebView from loading the link.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        listener.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        listener.onReceivedError(view, request, error);
    }
}
