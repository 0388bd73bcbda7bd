package com.melveren.yongche.listener;

import com.melveren.yongche.CallbackPackage.OnChildClickListener;

/**
 * Another name of CallbackPackage.OnChildClickListener (onChildClick(RecyclerView, View, int)).
 */
public interface ChildClickListener extends OnChildClickListener {
}
