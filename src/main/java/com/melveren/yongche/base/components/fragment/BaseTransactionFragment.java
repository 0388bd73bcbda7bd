/*
 * Subclasses implement only loadData. The two lifecycle overrides decide when it runs, so a hidden
 * fragment does not reload.
 */
package com.melveren.yongche.base.components.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of fragments that a screen adds once and then shows and hides with fragment
 * transactions. loadData runs when the view has been created and again each time the fragment is
 * shown after being hidden.
 */
public abstract class BaseTransactionFragment extends Fragment {

    protected abstract void loadData();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged also fires when the fragment is hidden. The checks load only when it is
        // shown and only while a view exists, e.g. not after onDestroyView.
        if (!hidden && getView() != null) {
            loadData();
        }
    }
}
