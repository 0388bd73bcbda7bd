/*
 * Lazily creates one SLRentFragment on the first show and reuses it afterwards, showing or hiding
 * it through fragment transactions; the rentFragment field is the shared state, and hiding does
 * nothing until a show has set it.
 */
package com.melveren.yongche.ui.main;

import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melveren.yongche.ui.slrent.SLRentFragment;

public class SLRentFragmentSwitcher {

    public SLRentFragment rentFragment;

    public void showRentFragment(FragmentManager fragmentManager, @IdRes int containerViewId){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(rentFragment == null){
            rentFragment = SLRentFragment.newInstance();
            transaction.add(containerViewId, rentFragment, "SLRentFragment");
            transaction.show(rentFragment);
            transaction.commitAllowingStateLoss();
        }else {
            transaction.show(rentFragment);
            transaction.commitAllowingStateLoss();
            // Runs right after the commit is scheduled, so the fragment may not be visible yet;
            // the first-creation branch skips this call.
            rentFragment.refreshSelection(true);
        }
    }

    public void hideRentFragment(FragmentManager fragmentManager){
        if(rentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(rentFragment);
            transaction.commitAllowingStateLoss();
        }
    }

}
