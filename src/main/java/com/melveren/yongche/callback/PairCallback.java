/*
 * Generic callback that carries two values of independent types in one call.
 */
package com.melveren.yongche.callback;

/**
 * A result given as two values, e.g. a type and its data.
 */
public interface PairCallback<A, B> {
    void onCallback(A first, B second);
}
