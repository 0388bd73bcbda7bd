package com.melveren.yongche.callback;

/**
 * A result with one value. Callers implement one of three names; senders call onResult, which by
 * default goes on to onMapSelected and then to onMapAppSelected, so each of them is reached.
 */
public interface ResultCallback2<T> {
    default void onResult(T result) {
        onMapSelected(result);
    }

    default void onMapSelected(T result) {
        onMapAppSelected(result);
    }

    default void onMapAppSelected(T result) {
    }
}
