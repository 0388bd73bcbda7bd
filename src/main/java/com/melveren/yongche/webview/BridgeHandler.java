/*
 * dispatchFromPage always passes a non-null function, even when the page gave no callback.
 */
package com.melveren.yongche.webview;

/**
 * A native handler the page calls by name (BridgeWebView.registerHandler); the bridge calls
 * handle.
 */
public interface BridgeHandler {

    void handle(String data, CallBackFunction function);
}
