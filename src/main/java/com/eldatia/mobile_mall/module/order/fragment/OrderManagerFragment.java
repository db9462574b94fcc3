/*
 * Hosts the my-orders screen: a title bar with a back button, and a ViewPager of five
 * BetterOrderFragment tabs joined to a SlidingTabLayout, each tab built with its own status
 * string. bindData creates the adapter; doSelectItem then marks the tab chosen by mType as
 * loadable and selects it, and each tab selected later is asked to refresh. Results from the
 * payment, comment and cancel screens, and the tag_comment_success EventBus event, switch tabs and
 * force the affected tabs to reload. Tabs are reached by index through MyAdapter.fragments, so
 * indexes 0 to 4 used here must match the order in which they are added.
 */
package com.eldatia.mobile_mall.module.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.ui.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 不需要presenter
 */
public class OrderManagerFragment extends BasicFragment implements View.OnClickListener {


    /**
     * Values for mType, which picks the tab shown first; TYPE_COMPLETE has no case in
     * doSelectItem.
     */
    public static final int TYPE_ALL_ORDER = 1; //全部
    public static final int TYPE_WAIT_PAY = 2; //待付款
    public static final int TYPE_WAIT_SEND_GOOD = 3; //待发货
    public static final int TYPE_WAIT_RECEIVER = 4; //待收货
    public static final int TYPE_COMPLETE = 5; //完成
    public static final int TYPE_COMMENT = 6; //评价
    /**
     * Nothing in this class assigns it after this, so the first tab is the one selected.
     */
    private int mType = TYPE_ALL_ORDER;
    private ImageView mBack;
    private TextView mTitle;
    private ViewPager mViewPager;
    SlidingTabLayout mTab;
    private MyAdapter mAdapter;

    static final String TYPE = "type";
    /**
     * Result code returned by a started screen when an order was cancelled; handled in
     * onActivityResult whatever the request code.
     */
    public static final int RESULT_ORDER_CANCEL = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the tag_comment_success event, handled by onCommentSuccess; it is
        // unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.activity_order_manager, null);
        mBack = (ImageView) Utils.findViewById(view, R.id.back);
        mTitle = (TextView) Utils.findViewById(view, R.id.title);
        mTitle.setText("我的订单");
        mViewPager = (ViewPager) Utils.findViewById(view, R.id.viewpager);
        mTab = (SlidingTabLayout) Utils.findViewById(view, R.id.tab);
        mTab.setCustomTabView(R.layout.custom_tab, 0);
        mTab.setSelectedIndicatorColors(0xffde3428);
        mTab.setBackgroundResource(R.drawable.layer_list_bottem_line);


        return view;
    }

    @Override
    public void bindData() {
        // The adapter must exist before doSelectItem, which reads its fragments list.
        MyAdapter adapter = mAdapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mTab.setViewPager(mViewPager);
        // setCanLoad inside this call has effect only if it reaches the chosen tab before that
        // tab's own bindData runs.
        doSelectItem();

    }

    @Override
    public void setListener() {
        mBack.setOnClickListener(this);
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected tab gets refreshData, which does nothing while that tab is still
                // loading; tabs not yet added are skipped.
                BetterOrderFragment fragment = (BetterOrderFragment) mAdapter.fragments.get(position);
                if (fragment != null && fragment.isAdded()) {
                    fragment.refreshData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Maps mType to a tab index: all orders to 0, wait-pay to 1, wait-send to 2, wait-receive to 3
     * and TYPE_COMMENT to 4. Any other value, TYPE_COMPLETE included, selects nothing and marks no
     * tab loadable.
     */
    private void doSelectItem() {
        switch (mType) {
            case TYPE_ALL_ORDER:
                BetterOrderFragment fragment = (BetterOrderFragment) mAdapter.fragments.get(0);
                fragment.setCanLoad();
                mViewPager.setCurrentItem(0);
                break;
            case TYPE_WAIT_PAY:
                BetterOrderFragment fragment1 = (BetterOrderFragment) mAdapter.fragments.get(1);
                fragment1.setCanLoad();
                mViewPager.setCurrentItem(1);
                break;
            case TYPE_WAIT_SEND_GOOD:
                BetterOrderFragment fragment2 = (BetterOrderFragment) mAdapter.fragments.get(2);
                fragment2.setCanLoad();
                mViewPager.setCurrentItem(2);
                break;
            case TYPE_WAIT_RECEIVER:
                BetterOrderFragment order4 = (BetterOrderFragment) mAdapter.fragments.get(3);
                order4.setCanLoad();
                mViewPager.setCurrentItem(3);
                break;
            case TYPE_COMMENT:
                BetterOrderFragment fragment3 = (BetterOrderFragment) mAdapter.fragments.get(4);
                fragment3.setCanLoad();
                mViewPager.setCurrentItem(4);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On payment success, shows the wait-pay tab at index 1 and reloads it and the first tab;
        // isAdded skips tabs not yet attached, whose list view is not built yet.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BetterOrderFragment.PAY_RESULT) {
                mViewPager.setCurrentItem(1);
                BetterOrderFragment fragment_all = (BetterOrderFragment) mAdapter.fragments.get(1);
                if (fragment_all != null && fragment_all.isAdded()) {
                    fragment_all.forceRefresh();
                }
                BetterOrderFragment fragment_wait = (BetterOrderFragment) mAdapter.fragments.get(0);
                if (fragment_wait != null && fragment_wait.isAdded()) {
                    fragment_wait.forceRefresh();
                }
            } else if (requestCode == BetterOrderFragment.TO_COMMENT) {
                BetterOrderFragment fragment_wait = (BetterOrderFragment) mAdapter.fragments.get(0);
                if (fragment_wait != null && fragment_wait.isAdded()) {
                    fragment_wait.forceRefresh();
                }
                BetterOrderFragment fragment_comment = (BetterOrderFragment) mAdapter.fragments.get(4);
                if (fragment_comment != null && fragment_comment.isAdded()) {
                    fragment_comment.forceRefresh();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled payment only switches to the wait-pay tab, without a reload.
            if (requestCode == BetterOrderFragment.PAY_RESULT) {
                mViewPager.setCurrentItem(1);//取消支付的话跳转到待付款
            }
        } else if (resultCode == RESULT_ORDER_CANCEL) {
            // Switches to the first tab and then reloads it.
            mViewPager.setCurrentItem(0);//取消订单跳转到全部
            BetterOrderFragment fragment_ALl = (BetterOrderFragment) mAdapter.fragments.get(0);
            if (fragment_ALl != null && fragment_ALl.isAdded()) {
                fragment_ALl.forceRefresh();
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    class MyAdapter extends MyFragmentPagerAdapter {
        /**
         * Titles are read by position, so the array must keep the same length and order as
         * fragments.
         */
        String[] titles = {"全部", "待付款", "待发货", "待收货", "待评价"};
        /**
         * Keeps the created tab instances so the outer class can reach them by index; getItem
         * returns these same objects.
         */
        public ArrayList<Fragment> fragments;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            // The first tab, titled 全部, is built with the status TYPE_COMPLETE.
            fragments.add(newInstance(BetterOrderFragment.TYPE_COMPLETE, 0));
            fragments.add(newInstance(BetterOrderFragment.TYPE_WAIT_PAY, 1));
            fragments.add(newInstance(BetterOrderFragment.TYPE_WAIT_SEND_GOOD, 2));
            fragments.add(newInstance(BetterOrderFragment.TYPE_WAIT_RECEIVER, 3));
            fragments.add(newInstance(BetterOrderFragment.TYPE_WAIT_COMMENT, 4));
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
     * Packs the status that BetterOrderFragment reads in initView, plus the tab index under
     * "position".
     */
    private BetterOrderFragment newInstance(String status, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putInt("position", type);
        BetterOrderFragment fragment = new BetterOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscriber(tag = "tag_comment_success")
    public void onCommentSuccess(String msg) {
        BetterOrderFragment fragment = (BetterOrderFragment) mAdapter.fragments.get(0);
        if (fragment != null && fragment.isAdded()) {
            fragment.forceRefresh();
        }
        BetterOrderFragment fragment_s = (BetterOrderFragment) mAdapter.fragments.get(4);
        if (fragment_s != null && fragment_s.isAdded()) {
            fragment_s.forceRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
