/*
 * Card and voucher management screen with three ViewPager tabs, each a VouchersFragment for
 * unused, used or expired vouchers. bindData builds the adapter and requests the data.
 * onEcardManagerData writes the counts into the tab titles and gives the voucher list to the first
 * fragment only. Only after that does it attach the adapter to the pager and the tab strip. A
 * network-error reload repeats the same request, and startMe sends logged-out users to the login
 * screen.
 */
package com.eldatia.mobile_mall.module.e_card.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.e_card.fragment.VouchersFragment;
import com.eldatia.mobile_mall.module.e_card.presenter.EcardManagerPresenter;
import com.eldatia.mobile_mall.module.e_card.view.IEcardManagerView;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.e_card_entity.ECardManagerBean;
import com.torsanix.ui.CardVoucherObservableScrollView;
import com.torsanix.ui.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 卡券管理（卡包页面）
 */

public class CardManagerActivity extends BasicActivity implements IEcardManagerView {

    private CardVoucherObservableScrollView mObservScrollView;
    private RelativeLayout mRelativeEcard;
    private TextView mTvCardRecharge;
    private LinearLayout mLinearNoEcard;
    private TextView mTvNoEcardDescription;
    private TextView mTvCardExchange;
    private TextView mTvBalanceMoney;
    private TextView mTvECardLabel;
    private TextView mTvValidityTime;
    private TextView mTvCardDetail;
    private TextView mTvTotalMoney;
    private TextView mTvRechargeCard;
    private TextView mTvVoucherLabel;
    private SlidingTabLayout mTab;
    private ViewPager mViewPager;
    private EcardManagerPresenter mPresenter;
    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_card_manager);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) Utils.findViewById(this, R.id.viewpager);

        mTab = (SlidingTabLayout) findViewById(R.id.tab);
        // Tabs are drawn from a custom layout.
        mTab.setCustomTabView(R.layout.custom_voucher_tab,0);
        mTab.setSelectedIndicatorColors(Color.parseColor("#FD5463"));
        mTab.setBackgroundResource(R.drawable.layer_list_bottem_line);
    }

    @Override
    public void bindData() {
        setTitle("卡券管理");

        // The adapter is created here but only attached once data arrives, so the tabs first
        // appear with their counts.
        mAdapter = new MyAdapter(getSupportFragmentManager());
        // mPresenter must already be set through getPresenter before this call.
        mPresenter.getEcardManagerData();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on first call and reused afterwards.
        if(mPresenter == null) mPresenter = new EcardManagerPresenter(this, this);
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        // A network-error retry makes the same request as bindData.
        mPresenter.getEcardManagerData();
    }

    @Override
    public void onEcardManagerData(ECardManagerBean.ECardMangerEntity bean) {
        // Each count goes into its title, so a count of 3 gives "未使用(3)". The titles are set
        // before setViewPager below, which reads the page titles when it builds the tabs.
        mAdapter.titles[0] = String.format("未使用(%s)", bean.getNoUseCouponNum());
        mAdapter.titles[1] = String.format("已使用(%s)", bean.getUseCouponNum());
        mAdapter.titles[2] = String.format("已过期(%s)", bean.getOverdueCouponNum());
        ((VouchersFragment)mAdapter.fragments.get(0)).setFirstData(bean.getVoucherList());
        // The cast on the line above holds because index 0 is always the TYPE_NO_USE
        // VouchersFragment built in the constructor. The adapter is attached only now, after
        // titles and first-page data are in place.
        mViewPager.setAdapter(mAdapter);
        mTab.setViewPager(mViewPager);
    }

    /**
     * Fixed three-page adapter. Its public titles array is rewritten by onEcardManagerData, and
     * each index matches the fragment order built in the constructor.
     */
    class MyAdapter extends MyFragmentPagerAdapter{
        public String[] titles = {"未使用", "已使用", "已过期"};
        public ArrayList<Fragment> fragments;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            // This order sets the tab positions: 0 unused, 1 used, 2 expired. It must match the
            // titles array and the index-0 cast in onEcardManagerData.
            fragments.add(VouchersFragment.getInstance(VouchersFragment.TYPE_NO_USE));
            fragments .add(VouchersFragment.getInstance(VouchersFragment.TYPE_HAS_USE));
            fragments.add(VouchersFragment.getInstance(VouchersFragment.TYPE_OVER_TIME));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position stays within 0 to 2 because getCount returns the three fragments.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    public static void startMe(Context context) {
        // A logged-in user opens the screen, and any other user is sent to LoginActivity instead.
        if (UserOperation.getInstance().isUserLogin()) context.startActivity(new Intent(context, CardManagerActivity.class));
        else LoginActivity.startMe(context);
    }
}
