/*
 * Keeps the reservation panel's view and nothing else. It sends no requests and defines no
 * methods, so all of its behaviour comes from BasePresenter.
 */
package com.melveren.yongche.presenter.main;

import com.melveren.yongche.presenter.BasePresenter;
import com.melveren.yongche.ui.main.view.SubscribeView2;

/**
 * Presenter of the short-time reservation panel. The panel runs its own model calls (cancel,
 * seek car), so this only holds the view for the shared error handling of BasePresenter.
 */
public class SubscribePresenter extends BasePresenter {

    private SubscribeView2 view;

    public SubscribePresenter(SubscribeView2 view) {
        // Built at the fragment's field initialisation, so no view is touched here.
        this.view = view;
    }
}
