package com.melveren.yongche.ui.slrent.view;

/**
 * The rent-order detail screen; the same calls as SLRentOrderView.
 */
public interface SLRentOrderDetailView extends SLRentOrderView {
}
