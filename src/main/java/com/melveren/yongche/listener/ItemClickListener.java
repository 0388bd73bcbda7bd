/*
 * Callback through which a click on a list row is reported, with the row's view and position.
 */
package com.melveren.yongche.listener;

import android.view.View;

/**
 * Click on a list row: the clicked view and its position.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
