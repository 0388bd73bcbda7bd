/*
 * Serves a fixed set of fragments to a ViewPager as a FragmentPagerAdapter. getItem and getCount
 * read the fragments list, and getPageTitle reads the parallel titles array by the same index.
 */
package com.melveren.yongche.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages for a tab strip: the screen fills the public fragments list before setting the adapter,
 * and page i is titled titles[i].
 */
public class MyPagerAdapters extends FragmentPagerAdapter {
    /**
     * getItem and getCount read this list each time they are called. Refilling or replacing it
     * therefore needs notifyDataSetChanged before the pager sees the new count.
     */
    public List<Fragment> fragments;
    private final String[] titles;

    public MyPagerAdapters(String[] titles, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * null for a page without a title (more pages than titles).
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
