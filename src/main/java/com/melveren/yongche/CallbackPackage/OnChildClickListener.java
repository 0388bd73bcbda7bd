/*
 * Passes the RecyclerView, the tapped child view and the row position in one call.
 */
package com.melveren.yongche.CallbackPackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Click on a child view of a RecyclerView row, with the row's adapter position.
 */
public interface OnChildClickListener {
    void onChildClick(RecyclerView recyclerView, View view, int position);
}
