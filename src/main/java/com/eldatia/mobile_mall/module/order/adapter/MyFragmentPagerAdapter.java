package com.eldatia.mobile_mall.module.order.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Common base of the tab pagers: subclasses keep their own fragments and titles and supply
 * getItem, getCount and getPageTitle.
 */
public abstract class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
