package com.melveren.yongche.listener;

import com.melveren.yongche.CallbackPackage.ItemClickCallback;

/**
 * Another name of CallbackPackage.ItemClickCallback (Object onItemClick(Object)).
 */
public interface OnItemClickListener extends ItemClickCallback {
}
