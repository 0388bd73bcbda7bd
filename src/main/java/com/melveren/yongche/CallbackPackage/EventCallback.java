/*
 * Declares one no-argument method, onEvent, which a dialog calls when its event fires.
 */
package com.melveren.yongche.CallbackPackage;

/**
 * A button or dialog event without data. callback.EventCallback, callback.OnEventListener and
 * listener.EventCallback extend it, so a dialog that takes this type accepts all of them.
 */
public interface EventCallback {
    void onEvent();
}
