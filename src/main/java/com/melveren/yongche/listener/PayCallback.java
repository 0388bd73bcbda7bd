/*
 * success() must be implemented, while onFailure is optional and does nothing unless overridden;
 * isCanceled marks a cancelled payment.
 */
package com.melveren.yongche.listener;

/**
 * Result of an Alipay/WeChat payment. A payment that went through calls success(); anything else
 * calls onFailure.
 */
public interface PayCallback {
    void success();

    default void onFailure(boolean isCanceled, String msg) {
    }
}
