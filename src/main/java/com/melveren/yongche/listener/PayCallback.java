package com.melveren.yongche.listener;

/**
 * Result of an Alipay/WeChat payment. A payment that went through calls success(), which by
 * default also runs onPayFinished(); anything else calls onFailure.
 */
public interface PayCallback {
    default void success() {
        onPayFinished();
    }

    default void onFailure(boolean isCanceled, String msg) {
    }

    default void onPayFinished() {
    }
}
