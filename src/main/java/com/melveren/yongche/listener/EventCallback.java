/*
 * Both onEvent overloads default to doing nothing, so an implementor overrides only the form its
 * sender uses and the other call stays silent.
 */
package com.melveren.yongche.listener;

/**
 * Button or dialog event, with or without a value: a sender with a value calls onEvent(T), a
 * sender without one calls onEvent(); each implementor overrides the one its sender calls. As a
 * CallbackPackage.EventCallback it fits every dialog taking that.
 */
public interface EventCallback<T> extends com.melveren.yongche.CallbackPackage.EventCallback {
    @Override
    default void onEvent() {
    }

    default void onEvent(T value) {
    }
}
