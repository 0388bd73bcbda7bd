/*
 * Generic callback with a single result value, typed by the sender.
 */
package com.melveren.yongche.callback;

/**
 * A result with one value; senders call onResult.
 */
public interface ResultCallback2<T> {
    void onResult(T result);
}
