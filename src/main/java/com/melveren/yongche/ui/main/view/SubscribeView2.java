/*
 * Two callbacks that only toggle a progress indicator.
 */
package com.melveren.yongche.ui.main.view;

/**
 * The progress state of the reservation screen.
 */
public interface SubscribeView2 {
    void showProgress();

    void hideProgress();
}
