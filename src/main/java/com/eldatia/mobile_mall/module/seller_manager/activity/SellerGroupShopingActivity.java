/*
 * Shows a seller's group-buy orders as four swipeable tabs (all, forming, formed, failed), each a
 * SellerGroupShopingFragment built in advance by the inner adapter with its own status filter. The
 * intent's type extra chooses the starting tab through doSelectItem. Selecting a tab asks its
 * fragment to refresh, while results from screens it started and a comment-success event make
 * chosen fragments reload. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, so the subscriber method only fires between those two calls.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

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
import com.eldatia.mobile_mall.module.seller_manager.fragment.SellerGroupShopingFragment;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.ui.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 订单管理界面
 */
public class SellerGroupShopingActivity extends BasicActivity implements View.OnClickListener {

    //订单类型（全部，待付款，待发货，待收货，已完成，待评价）
    public static final int TYPE_ALL_ORDER = 1;
    /**
     * Only types 1 to 4 select a tab in doSelectItem; the remaining types leave the pager on its
     * first page.
     */
    public static final int TYPE_WAIT_PAY = 2;
    public static final int TYPE_WAIT_SEND_GOOD = 3;
    public static final int TYPE_WAIT_RECEIVER = 4;
    public static final int TYPE_COMPLETE = 5;
    public static final int TYPE_COMMENT = 6;

    /**
     * Custom result code checked in onActivityResult; when a started screen returns it, the pager
     * jumps to the "all" tab and reloads it.
     */
    public static final int RESULT_ORDER_CANCEL = 101;

    static final String TYPE = "type";

    static final String IS_FROM_HOME = "isfromhome";

    /**
     * Overwritten by getDataFromIntent, which falls back to TYPE_WAIT_PAY, not this initial value,
     * when the extra is absent.
     */
    private int mType = TYPE_ALL_ORDER;
    private MyAdapter mAdapter;
    /**
     * Copied into every fragment's arguments by newInstance, so it must be read from the intent
     * before bindData builds the adapter.
     */
    private boolean mIsFromHome = false;
    private ViewPager mViewPager;
    SlidingTabLayout mTab;
    private ImageView mBack;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_order_manager);
        // Registering here and unregistering in onDestroy keeps onCommentSuccess from firing after
        // the activity is gone.
        EventBus.getDefault().register(this);        // 注册eventbus
    }

    @Override
    public void initView() {
        mBack = (ImageView) Utils.findViewById(this, R.id.back);
        mTitle = (TextView) Utils.findViewById(this, R.id.title);
        mTitle.setText("拼团订单");
        mViewPager = (ViewPager) Utils.findViewById(this, R.id.viewpager);
        mTab = findViewById(R.id.tab);
        mTab.setCustomTabView(R.layout.custom_tab, 0);
        mTab.setSelectedIndicatorColors(0xffde3428);
        mTab.setBackgroundResource(R.drawable.layer_list_bottem_line);

    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Reads the activity's own intent instead of the parameter. With no extra, type 2 is used,
        // so the second tab ("forming") opens.
        mType = getIntent().getIntExtra(TYPE, TYPE_WAIT_PAY);
        mIsFromHome = getIntent().getBooleanExtra(IS_FROM_HOME, false);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindData() {
        // Needs mViewPager and mTab from initView. The adapter constructor calls newInstance,
        // which needs mIsFromHome from getDataFromIntent.
        mAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTab.setViewPager(mViewPager);
        // Runs after the pager has its adapter, so setCurrentItem can target an existing page.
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
                // The cast assumes every page is a SellerGroupShopingFragment. The isAdded check
                // skips refreshing a fragment that is not yet attached.
                SellerGroupShopingFragment fragment = (SellerGroupShopingFragment) mAdapter.fragments.get(position);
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
     * Maps type 1 to 4 onto pages 0 to 3 and calls setCanLoad on that fragment before showing it.
     * For example, type 3 selects index 2, the "formed" tab. TYPE_COMPLETE, TYPE_COMMENT and
     * unknown values match no case, so no page is marked loadable.
     */
    private void doSelectItem() {
        switch (mType) {
            case TYPE_ALL_ORDER:
                ((SellerGroupShopingFragment) mAdapter.fragments.get(0)).setCanLoad();
                mViewPager.setCurrentItem(0);
                break;
            case TYPE_WAIT_PAY:
                ((SellerGroupShopingFragment) mAdapter.fragments.get(1)).setCanLoad();
                mViewPager.setCurrentItem(1);
                break;
            case TYPE_WAIT_SEND_GOOD:
                ((SellerGroupShopingFragment) mAdapter.fragments.get(2)).setCanLoad();
                mViewPager.setCurrentItem(2);
                break;
            case TYPE_WAIT_RECEIVER:
                ((SellerGroupShopingFragment) mAdapter.fragments.get(3)).setCanLoad();
                mViewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 4 returning OK switches to page 1 and force-refreshes both page 1 and
            // the "all" page, so both lists reflect the change.
            if (requestCode == 4) {
                mViewPager.setCurrentItem(1);
                SellerGroupShopingFragment fragment = (SellerGroupShopingFragment) mAdapter.fragments.get(1);
                if (fragment != null && fragment.isAdded()) {
                    fragment.forceRefresh();
                }
                SellerGroupShopingFragment fragmentSaleout = (SellerGroupShopingFragment) mAdapter.fragments.get(0);
                if (fragmentSaleout != null && fragmentSaleout.isAdded()) {
                    fragmentSaleout.forceRefresh();
                }
            } else if (requestCode == 15) {
                SellerGroupShopingFragment fragmentSaleout = (SellerGroupShopingFragment) mAdapter.fragments.get(0);
                if (fragmentSaleout != null && fragmentSaleout.isAdded()) {
                    fragmentSaleout.forceRefresh();
                }
                // Index 4 is read only when the list holds more than four pages; without this
                // check, get(4) on the four-page list would throw.
                if (mAdapter.fragments.size() > 4) {
                    SellerGroupShopingFragment fragmentComment = (SellerGroupShopingFragment) mAdapter.fragments.get(4);
                    if (fragmentComment != null && fragmentComment.isAdded()) {
                        fragmentComment.forceRefresh();
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled request 4 still returns the pager to page 1, but reloads nothing.
            if (requestCode == 4) {
                mViewPager.setCurrentItem(1);
            }
        } else if (resultCode == RESULT_ORDER_CANCEL) {
            SellerGroupShopingFragment fragmentSaleout = (SellerGroupShopingFragment) mAdapter.fragments.get(0);
            mViewPager.setCurrentItem(0);
            if (fragmentSaleout != null && fragmentSaleout.isAdded()) {
                fragmentSaleout.forceRefresh();
            }
        }
        // Called after the tab handling, so any fragment logic in the superclass sees the
        // refreshed state.
        super.onActivityResult(requestCode, resultCode, data);
    }


    class MyAdapter extends MyFragmentPagerAdapter {
        /**
         * Parallel to fragments: getPageTitle indexes this array by page position, so both must
         * keep the same length and order.
         */
        String[] titles = {"全部", "拼团中", "已成团", "拼团失败"};
        //存放Fragments的List
        public ArrayList<Fragment> fragments = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);
            // Status filters per page: an empty string for "all", then "0", "1" and "2" for
            // forming, formed and failed. The second argument is the page index stored in each
            // fragment.
            fragments.add(newInstance("", 0));
            fragments.add(newInstance("0", 1));
            fragments.add(newInstance("1", 2));
            fragments.add(newInstance("2", 3));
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
     * Bundles the status filter, the page position and the from-home flag as the fragment's
     * arguments under the keys "status", "position" and IS_FROM_HOME.
     */
    private SellerGroupShopingFragment newInstance(String type, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("status", type);
        bundle.putInt("position", position);
        bundle.putBoolean(IS_FROM_HOME, mIsFromHome);
        SellerGroupShopingFragment fragment = new SellerGroupShopingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 跳转到订单管理界面
     *
     * @param context
     * @param type
     */
    public static void startMe(Context context, int type) {
        // Users who are not logged in are sent to login instead, and the type is not passed along.
        if (UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, SellerGroupShopingActivity.class);
            intent.putExtra(TYPE, type);
            // CLEAR_TOP removes activities above an existing instance of this screen in the task.
            // The IS_FROM_HOME extra is never set here, so mIsFromHome stays false for this entry
            // point.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            LoginActivity.startMe(context);
        }
    }


    @Subscriber(tag = "tag_comment_success")
    public void onCommentSuccess(String msg) {
        SellerGroupShopingFragment fragmentSaleout = (SellerGroupShopingFragment) mAdapter.fragments.get(0);
        if (fragmentSaleout != null && fragmentSaleout.isAdded()) {
            fragmentSaleout.forceRefresh();
        }
        if (mAdapter.fragments.size() > 4) {
            SellerGroupShopingFragment fragmentComment = (SellerGroupShopingFragment) mAdapter.fragments.get(4);
            if (fragmentComment != null && fragmentComment.isAdded()) {
                fragmentComment.forceRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);        // 解绑eventbus
    }

}
