package com.melveren.yongche.callback;

import com.melveren.yongche.CallbackPackage.EventCallback;

/**
 * Another name of the data-less button event (onEvent()).
 */
public interface OnEventListener extends EventCallback {
}
