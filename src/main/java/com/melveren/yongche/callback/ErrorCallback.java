/*
 * Generic two-argument error callback; each user picks the types of code and message.
 */
package com.melveren.yongche.callback;

/**
 * An error given as two values, e.g. code and message.
 */
public interface ErrorCallback<C, M> {
    void onError(C code, M message);
}
