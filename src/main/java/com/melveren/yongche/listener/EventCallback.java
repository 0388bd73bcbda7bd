package com.melveren.yongche.listener;

/**
 * Button or dialog event, with or without a value. Callers implement either onEvent() or
 * onEvent(T). A sender with a value calls onEvent(T), which by default runs onEvent(); a sender
 * without one calls onEvent(). As a CallbackPackage.EventCallback it fits every dialog taking that.
 */
public interface EventCallback<T> extends com.melveren.yongche.CallbackPackage.EventCallback {
    @Override
    default void onEvent() {
    }

    default void onEvent(T value) {
        onEvent();
    }
}
