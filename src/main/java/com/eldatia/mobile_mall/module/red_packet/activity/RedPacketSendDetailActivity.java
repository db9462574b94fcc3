/*
 * Shows red packet send details as tabbed pages. bindData asks RedPacketPeriodsPresenter for the
 * rank list, and the presenter's callback setPacketSendDetailData builds a FragmentPageAdapter
 * over that list and links it to the ViewPager and the SlidingTabLayout. Each list entry becomes
 * one tab titled by its periods name, and its page is a RedpacketSendDetailFragment built from
 * that entry's periods list. A network-error reload requests the list again.
 */
package com.eldatia.mobile_mall.module.red_packet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.red_packet.fragment.RedpacketSendDetailFragment;
import com.eldatia.mobile_mall.module.red_packet.presenter.RedPacketPeriodsPresenter;
import com.eldatia.mobile_mall.module.red_packet.view.IPacketSendDetailView;
import com.torsanix.model.red_packet.RedPacketDetailRankListEntity;

import java.util.List;

/**
 * 红包派送明细Activity
 *
 */
public class RedPacketSendDetailActivity extends BasicActivity implements IPacketSendDetailView {

    private SlidingTabLayout mTabDetail;
    private ViewPager mVpDetail;
    /**
     * Created lazily in getPresenter; bindData and reloadDataIfNetworkError use it without a null
     * check.
     */
    private RedPacketPeriodsPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_redpacketsenddetail_list);
    }

    @Override
    public void getDataFromIntent(Intent intent) {

    }

    @Override
    public void initView() {
        setTitle("红包派送明细");
        mTabDetail = (SlidingTabLayout) findViewById(R.id.tab_detail);
        mVpDetail = (ViewPager) findViewById(R.id.vp_detail);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData() {
        // The result arrives later through setPacketSendDetailData.
        mPresenter.getRanklist();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }


    @Override
    public void reloadDataIfNetworkError() {
        super.reloadDataIfNetworkError();
        // Runs the base reload first, then requests the list again; each answer replaces the
        // pager's adapter.
        mPresenter.getRanklist();
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new RedPacketPeriodsPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void setPacketSendDetailData(List<RedPacketDetailRankListEntity.RedPacketDetailBean> rankBeanList) {
        // A new adapter is built on every answer. setViewPager comes after setAdapter because the
        // tab layout builds its tabs from the pager's adapter.
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(),rankBeanList);
        mVpDetail.setAdapter(adapter);
        mTabDetail.setViewPager(mVpDetail);
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, RedPacketSendDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * A state pager adapter may destroy off-screen pages and rebuild them later through getItem,
     * so getItem creates a fresh fragment on each call.
     */
    public class FragmentPageAdapter extends FragmentStatePagerAdapter {
        private List<RedPacketDetailRankListEntity.RedPacketDetailBean> mRankList;

        public FragmentPageAdapter(FragmentManager fm,List<RedPacketDetailRankListEntity.RedPacketDetailBean> rankList) {
            super(fm);
            mRankList=rankList;
        }

        @Override
        public Fragment getItem(int position) {
            // The position indexes mRankList, and the pager asks only for positions below
            // getCount.
            RedpacketSendDetailFragment f = RedpacketSendDetailFragment.newInstance(mRankList.get(position).getPeriodsList());
            return f;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so getItem and getPageTitle are never called for it. A
            // list of three entries gives three tabs.
            return mRankList==null?0:mRankList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the entry's periods name at the same index that getItem uses.
            return mRankList.get(position).getPeriodsName();
        }
    }
}
