/*
 * On every finished page, the bridge script is injected first, then the title is copied, then the
 * load is reported, in that order.
 */
package com.melveren.yongche.webview;

import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The client BridgeWebView installs: after each page it injects the JS side of the bridge, shows
 * the page title in the title view (while title updates are enabled) and reports the load.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;
    private boolean titleEnabled = true;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    public void setTitleEnabled(boolean titleEnabled) {
        this.titleEnabled = titleEnabled;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the view load every link itself, whatever its scheme.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
        TextView titleView = webView.getTitleView();
        // The copy is skipped when titles are off, no title view is set or the page has no title;
        // the previous text then stays.
        if (titleEnabled && titleView != null && view.getTitle() != null) {
            titleView.setText(view.getTitle());
        }
        webView.onPageLoaded();
    }
}
