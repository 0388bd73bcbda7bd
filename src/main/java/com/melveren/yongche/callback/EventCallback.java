package com.melveren.yongche.callback;

/**
 * The event callback with an untyped value. It is listener.EventCallback with Object as the value
 * type, so it is also a CallbackPackage.EventCallback.
 */
public interface EventCallback extends com.melveren.yongche.listener.EventCallback<Object> {
}
