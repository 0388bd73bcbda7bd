package com.melveren.yongche.webview;

/**
 * A native handler the page calls by name (BridgeWebView.registerHandler). Screens override either
 * handle or handler; the bridge calls handle, which by default passes on to handler.
 */
public interface BridgeHandler {

    default void handle(String data, CallBackFunction function) {
        handler(data, function);
    }

    default void handler(String data, CallBackFunction function) {
    }
}
