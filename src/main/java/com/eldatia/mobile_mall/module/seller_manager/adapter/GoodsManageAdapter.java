package com.eldatia.mobile_mall.module.seller_manager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the goods-management tabs. The fragments list is public because the screens reach the
 * pages through it by index.
 */
public class GoodsManageAdapter extends MyFragmentPagerAdapter {
    private String[] titles;
    public List<Fragment> fragments;

    public GoodsManageAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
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
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
