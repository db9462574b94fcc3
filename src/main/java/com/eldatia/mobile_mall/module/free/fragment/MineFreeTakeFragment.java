/*
 * Builds a two-tab screen that pages between an invite list and a group-buy list. initView
 * inflates the layout, gives the title bar a white background, and hands a pager adapter to the
 * ViewPager, then ties the sliding tab indicator to that pager. The adapter builds one page
 * fragment per tab through this fragment's child fragment manager. bindData sets the fixed title,
 * setListener wires the back icon to onClick, and refreshData passes refresh requests on to
 * EventManager.
 */
package com.eldatia.mobile_mall.module.free.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.torsanix.ui.CustomSlidingTabLayout;

public class MineFreeTakeFragment extends BasicFragment {
    private ImageView mBack;
    private TextView mTitle;
    private CustomSlidingTabLayout mIndicator;
    private ViewPager mViewPager;// 容纳所有view的容器
    private MyAdapter mAdapter;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_mine_free_take, null);
        View bar = view.findViewById(R.id.title_bar);
        bar.setBackgroundColor(Color.WHITE);
        mTitle = (TextView) view.findViewById(R.id.title);
        mBack = (ImageView) view.findViewById(R.id.back);

        mViewPager = (ViewPager) view.findViewById(R.id.id_stickynavlayout_viewpager);
        mIndicator = (CustomSlidingTabLayout) view.findViewById(R.id.id_stickynavlayout_indicator);
        mIndicator.setTabSpaceEqual(true);

        // Page fragments are added through this fragment's child manager.
        mAdapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);

        return view;
    }

    @Override
    public void refreshData() {
        EventManager.refreshFragmentFreeTake();
    }

    @Override
    public void bindData() {
        mTitle.setText("今日一分购");
    }

    @Override
    public void setListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes the whole hosting activity, not just this fragment.
        if (v.getId() == R.id.back) {
            getActivity().finish();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen has no presenter of its own.
        return null;
    }

    /**
     * Tab count, tab titles and page fragments all come from position: 0 is the invite page and 1
     * the group-buy page.
     */
    class MyAdapter extends MyFragmentPagerAdapter {
        /**
         * The array length sets getCount, so adding a title also needs a matching case in getItem.
         */
        private String[] mTabTitles = new String[]{"我的邀新清单", "我的拼购清单"};

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return MineFreeTakeNewFragment.newInstance();
                case 1:
                    return MineFreeTakeBuyFragment.newInstance();
            }
            // getCount caps positions at 0 and 1, so the pager never asks for this branch.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Each page's id is its position, so both pages keep stable ids.
            return position;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged,
            // so all pages are destroyed and rebuilt through getItem.
            return POSITION_NONE;
        }
    }
}
