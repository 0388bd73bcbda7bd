package com.melveren.yongche.callback;

/**
 * Another name of CallbackPackage.ItemClickCallback (Object onItemClick(Object)).
 */
public interface ItemClickCallback extends com.melveren.yongche.CallbackPackage.ItemClickCallback {
}
