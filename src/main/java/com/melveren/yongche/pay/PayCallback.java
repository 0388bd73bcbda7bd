/*
 * PayManager's Alipay entry points and its failLater helper call this interface, always on the
 * main thread.
 */
package com.melveren.yongche.pay;

/**
 * Result of a payment: onSuccess, or onFailure with the reason.
 */
public interface PayCallback {
    void onSuccess();

    void onFailure(String msg);
}
