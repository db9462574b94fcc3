/*
 * Backs a fragment pager with a fixed fragment list and a parallel title array, both looked up by
 * the same position.
 */
package com.eldatia.mobile_mall.module.order.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pager of the sales-reward tabs: one fragment per title, in the same order.
 */
public class OrderRewardAdapter extends MyFragmentPagerAdapter {
    private String[] titles;
    public List<Fragment> fragments;

    public OrderRewardAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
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
        // The page count comes from the fragment list, so titles needs at least as many entries or
        // getPageTitle throws for the extra pages.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
