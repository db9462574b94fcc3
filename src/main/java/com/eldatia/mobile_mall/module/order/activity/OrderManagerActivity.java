/*
 * Shows the user's orders as five tabbed BetterOrderFragment pages in a ViewPager driven by a
 * SlidingTabLayout. startMe opens it only for a logged-in user, passing a type that
 * getDataFromIntent reads and doSelectItem maps to a starting tab. Pages refresh on tab selection,
 * on results from activities started from here, and on the "tag_comment_success" EventBus event.
 * The EventBus registration made in onCreate is removed in onDestroy.
 */
package com.eldatia.mobile_mall.module.order.activity;

import android.app.Activity;
import android.content.Context;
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
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.order.fragment.BetterOrderFragment;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.ui.SlidingTabLayout;

import java.util.ArrayList;

public class OrderManagerActivity extends BasicActivity implements View.OnClickListener {

    public static final int TYPE_ALL_ORDER = 1;// 全部订单
    public static final int TYPE_WAIT_PAY = 2;// 待付款
    public static final int TYPE_WAIT_SEND_GOOD = 3;// 待发货
    public static final int TYPE_WAIT_RECEIVER = 4;// 待收货
    public static final int TYPE_COMPLETE = 5;// 已完成
    public static final int TYPE_COMMENT = 6;// 待评价

    public static final int RESULT_ORDER_CANCEL = 101;

    private ImageView mBack;
    private TextView mTitle;
    private ViewPager mViewPager;
    private MyAdapter mAdapter;
    /**
     * Chosen order type; getDataFromIntent overwrites it, using TYPE_WAIT_PAY when the extra is
     * absent.
     */
    private int mType = TYPE_ALL_ORDER;
    /**
     * Passed into every fragment's arguments, so it must be set by getDataFromIntent before
     * bindData builds the adapter; startMe never puts this extra, so launches through it leave it
     * false.
     */
    private boolean mIsFromHome = false;
    static final String TYPE = "type";
    static final String IS_FROM_HOME = "isfromhome";
    SlidingTabLayout mTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_order_manager);
        EventBus.getDefault().register(OrderManagerActivity.this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView() {
        mBack = (ImageView) Utils.findViewById(this, R.id.back);
        mTitle = (TextView) Utils.findViewById(this, R.id.title);
        mTitle.setText("我的订单");
        mViewPager = (ViewPager) Utils.findViewById(this, R.id.viewpager);
        mTab = (SlidingTabLayout) findViewById(R.id.tab);
        mTab.setCustomTabView(R.layout.custom_tab, 0);
        // An opaque ARGB colour for the selected-tab indicator.
        mTab.setSelectedIndicatorColors(0xffDE3428);
        mTab.setBackgroundResource(R.drawable.layer_list_bottem_line);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mType = getIntent().getIntExtra(TYPE, TYPE_WAIT_PAY);
        mIsFromHome = getIntent().getBooleanExtra(IS_FROM_HOME, false);
        // The type is also stored as a string under "orderType" in the inherited params map.
        params.put("orderType", mType + "");
    }

    @Override
    public void bindData() {
        mAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The tab strip is bound after the adapter is set, so it can read the five titles.
        mTab.setViewPager(mViewPager);
        doSelectItem();
        setTitle("我的订单");
    }

    @Override
    public void setListener() {
        mBack.setOnClickListener(this);
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The fragment is fetched from the adapter's own list by position, so the refresh
                // reaches the same instance the pager shows; fragments not yet attached are
                // skipped.
                BetterOrderFragment fragment = (BetterOrderFragment) mAdapter.fragments.get(position);
                if (fragment != null && fragment.isAdded()) {
                    fragment.refreshData();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps the type to a tab index: 1→0, 2→1, 3→2, 4→3, 6→4. Each selected fragment is flagged
     * with setCanLoad before the pager moves to it. TYPE_COMPLETE (5) and any other value match no
     * case, so no fragment is flagged and the pager stays on its first item.
     */
    private void doSelectItem() {
        switch (mType) {
            case TYPE_ALL_ORDER:
                ((BetterOrderFragment) mAdapter.fragments.get(0)).setCanLoad();
                mViewPager.setCurrentItem(0);
                break;
            case TYPE_WAIT_PAY:
                ((BetterOrderFragment) mAdapter.fragments.get(1)).setCanLoad();
                mViewPager.setCurrentItem(1);
                break;
            case TYPE_WAIT_SEND_GOOD:
                ((BetterOrderFragment) mAdapter.fragments.get(2)).setCanLoad();
                mViewPager.setCurrentItem(2);
                break;
            case TYPE_WAIT_RECEIVER:
                ((BetterOrderFragment) mAdapter.fragments.get(3)).setCanLoad();
                mViewPager.setCurrentItem(3);
                break;
            case TYPE_COMMENT:
                ((BetterOrderFragment) mAdapter.fragments.get(4)).setCanLoad();
                mViewPager.setCurrentItem(4);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * All five fragments are built eagerly in the constructor and kept in fragments; getItem
     * returns these instances, so outside code can reach them by index.
     */
    class MyAdapter extends MyFragmentPagerAdapter {
        public ArrayList<Fragment> fragments;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            // Each fragment gets a status string and its tab index; the order must match the
            // titles array so that tab i shows titles[i].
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

        String[] titles = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 with RESULT_OK moves to tab 1 and refreshes tabs 1 and 0. Request code 15
        // (OPEN_REFUND) refreshes tabs 0 and 4. A cancelled request 4 only moves to tab 1.
        int OPEN_REFUND = 15;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) {
                mViewPager.setCurrentItem(1);
                BetterOrderFragment fragment = (BetterOrderFragment) mAdapter.fragments.get(1);
                if (fragment != null && fragment.isAdded()) {
                    fragment.forceRefresh();
                }

                BetterOrderFragment fragment2 = (BetterOrderFragment) mAdapter.fragments.get(0);
                if (fragment2 != null && fragment2.isAdded()) {
                    fragment2.forceRefresh();
                }
            } else if (requestCode == OPEN_REFUND) {
                // Each refresh checks isAdded() first, so a fragment that is not attached is
                // skipped rather than refreshed.
                BetterOrderFragment fragment = (BetterOrderFragment) mAdapter.fragments.get(0);
                if (fragment != null && fragment.isAdded()) {
                    fragment.forceRefresh();
                }
                BetterOrderFragment fragment2 = (BetterOrderFragment) mAdapter.fragments.get(4);
                if (fragment2 != null && fragment2.isAdded()) {
                    fragment2.forceRefresh();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 4) {
                mViewPager.setCurrentItem(1);
            }
        }else if(resultCode==RESULT_ORDER_CANCEL){
            mViewPager.setCurrentItem(0);
            BetterOrderFragment fragment = (BetterOrderFragment) mAdapter.fragments.get(0);
            if (fragment != null && fragment.isAdded()) {
                fragment.forceRefresh();
            }
        }
        // The superclass call runs after the tab handling, so it happens in every branch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a fragment whose arguments carry the status, the tab position and the from-home flag.
     */
    private BetterOrderFragment newInstance(String status, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putInt("position", position);
        bundle.putBoolean(IS_FROM_HOME, mIsFromHome);
        BetterOrderFragment fragment = new BetterOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void startMe(Context context, int type) {
        // Users who are not logged in are sent to LoginActivity instead, and no order screen is
        // opened.
        if (UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, OrderManagerActivity.class);
            intent.putExtra(TYPE, type);
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of this
            // screen in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            LoginActivity.startMe(context);
        }
    }


    /**
     * The message string is ignored; any post with this tag refreshes the all-orders tab and the
     * tab at index 4.
     */
    @Subscriber(tag = "tag_comment_success")
    public void onCommentSuccess(String msg) {
        BetterOrderFragment fragment2 = (BetterOrderFragment) mAdapter.fragments.get(0);
        if (fragment2 != null && fragment2.isAdded()) {
            fragment2.forceRefresh();
        }
        BetterOrderFragment fragment3 = (BetterOrderFragment) mAdapter.fragments.get(4);
        if (fragment3 != null && fragment3.isAdded()) {
            fragment3.forceRefresh();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so the bus does not keep
        // delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
