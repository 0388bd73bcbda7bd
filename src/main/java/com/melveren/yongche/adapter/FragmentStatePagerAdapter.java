/*
 * Wraps the support library's FragmentStatePagerAdapter with a plain list lookup; a null list
 * gives zero pages.
 */
package com.melveren.yongche.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * One page per fragment of the given list, in list order. The list is the caller's; screens that
 * rebuild it set a new adapter on the pager.
 */
public class FragmentStatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public FragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie within the list; the superclass asks only for positions below
        // getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
