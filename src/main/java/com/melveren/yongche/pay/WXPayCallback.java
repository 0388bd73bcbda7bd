package com.melveren.yongche.pay;

/**
 * Result of a WeChat payment; same calls as PayCallback.
 */
public interface WXPayCallback extends PayCallback {
}
