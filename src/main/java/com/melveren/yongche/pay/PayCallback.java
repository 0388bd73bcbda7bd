package com.melveren.yongche.pay;

/**
 * Result of a payment. A failure is reported through onFailure, which by default goes to onFail,
 * the other name callers implement.
 */
public interface PayCallback {
    void onSuccess();

    default void onFailure(String msg) {
        onFail(msg);
    }

    default void onFail(String msg) {
    }
}
