package com.melveren.yongche.webview;

/**
 * Answers calls for handler names that no screen registered, with an empty reply.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handle(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
