/*
 * One callback set shared by the two clients and the JS bridge, so a screen implements a single
 * interface. JsBridge passes a null WebView to loadAppUrl.
 */
package com.melveren.yongche.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Page events that WebViewClientImpl, WebChromeClientImpl and JsBridge pass on to the screen.
 */
public interface WebEventListener {

    void onReceivedTitle(WebView webView, String title);

    void onProgressChanged(WebView webView, int newProgress);

    void onPageStarted(WebView webView, String url, Bitmap bitmap);

    void onPageFinished(WebView webView, String url);

    /**
     * This overload reports failures for any resource, including subframes and images, not only
     * for the main page.
     */
    void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError);

    /** A link with a scheme other than http(s), for the app to open. */
    void loadAppUrl(WebView webView, String url);
}
