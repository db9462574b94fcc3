/*
 * Shows five order-list pages in a ViewPager, with a PagerTabStrip drawing each page's title.
 * initView inflates the layout and finds the strip and the pager. bindData then builds the adapter
 * on the child fragment manager, and the adapter creates all five BetterOrderFragment pages at
 * once in its constructor. No presenter is used.
 */
package com.eldatia.mobile_mall.module.second_page.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.order.fragment.BetterOrderFragment;

import java.util.ArrayList;

public class CategoryActListFragment extends BasicFragment {

    private ViewPager mViewPager;
    private MyAdapter mAdapter;
    private PagerTabStrip mPagerTabStrip;
    private final static String EXTRA_ACTIVITY_ID = "activityId";

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_category_act_list, null);
        mPagerTabStrip = (PagerTabStrip) view.findViewById(R.id.pagerTabStrip);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        return view;
    }

    @Override
    public void bindData() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        // mViewPager must already have been found by initView when this runs.
        mAdapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    /**
     * Pages are fixed when the adapter is built, and fragments and titles share indexes, so the
     * same position gives a page and its own title. A fragment added without a matching title
     * would make getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    class MyAdapter extends MyFragmentPagerAdapter {
        public ArrayList<Fragment> fragments;
        String[] titles = {"全部", "待付款", "待发货", "待收货", "待评价"};

        public MyAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            // Each page gets its own status string and its index as position; the first, for
            // example, pairs status "1001" with position 0.
            fragments.add(newInstance("1001", 0));
            fragments.add(newInstance("0", 1));
            fragments.add(newInstance("50", 2));
            fragments.add(newInstance("100", 3));
            fragments.add(newInstance("1000", 4));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Puts status, position and isfromhome=false in the arguments bundle of a new
     * BetterOrderFragment. The keys are plain strings, so any reader must use the exact same
     * spelling.
     */
    private BetterOrderFragment newInstance(String status, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putInt("position", position);
        bundle.putBoolean("isfromhome", false);
        BetterOrderFragment fragment = new BetterOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns a fresh CategoryActListFragment carrying activityId under EXTRA_ACTIVITY_ID in its
     * arguments.
     */
    private CategoryActListFragment newInstance(String activityId) {
        CategoryActListFragment fragment = new CategoryActListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACTIVITY_ID, activityId);
        fragment.setArguments(bundle);
        return fragment;
    }

}
