/*
 * Shows one warehouse's past red-packet send records as a tabbed pager with one tab per period.
 * startMe passes the warehouse id, getDataFromIntent stores it, and bindData asks the presenter
 * for the list. The presenter answers through setPacketSendDetailData, which builds a new pager
 * adapter and links the tab strip to it. A reload after a network error repeats the same request
 * with the same id.
 */
package com.eldatia.mobile_mall.module.red_packet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.red_packet.fragment.WareHouseRedpacketSendDetailFragment;
import com.eldatia.mobile_mall.module.red_packet.presenter.WareHouseRedPacketDetailPresenter;
import com.eldatia.mobile_mall.module.red_packet.view.IWareHousePacketSendDetailView;
import com.torsanix.model.red_packet.RedPacketDetailRankListEntity;

import java.util.List;

/**
 * 本仓往期派红包记录
 */

public class WareHouseRedPacketSendDetailActivity extends BasicActivity implements IWareHousePacketSendDetailView {

    private WareHouseRedPacketDetailPresenter mPresenter;
    private static final String Extra_Id = "extra_id";
    private SlidingTabLayout mTabDetail;
    private ViewPager mVpDetail;
    private TextView mTvWarehouseName;
    /**
     * Null when the activity was started without the extra; it is passed to the presenter
     * unchanged.
     */
    private String warehouseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_redpacketsenddetail_list);
    }

    @Override
    public void initView() {
        setTitle("本仓往期派红包记录");
        mTabDetail = (SlidingTabLayout) findViewById(R.id.tab_detail);
        mVpDetail = (ViewPager) findViewById(R.id.vp_detail);
        mTvWarehouseName = (TextView) findViewById(R.id.tv_warehouse_name);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        warehouseId = intent.getStringExtra(Extra_Id);
    }

    @Override
    public void bindData() {
        // mPresenter is created only in getPresenter, so that method must have run before bindData
        // for this call to work.
        mPresenter.getRanklist(warehouseId);
    }

    @Override
    public void setListener() {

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
        mPresenter.getRanklist(warehouseId);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            // Created lazily and cached, so repeated calls return the same presenter, which also
            // gets this activity as its view.
            mPresenter = new WareHouseRedPacketDetailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void setPacketSendDetailData(List<RedPacketDetailRankListEntity.RedPacketDetailBean> rankBeanList) {
        // Each result gets a fresh adapter; setViewPager is called after setAdapter so the tab
        // strip reads its titles and page count from the new adapter.
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), rankBeanList);
        mVpDetail.setAdapter(adapter);
        mTabDetail.setViewPager(mVpDetail);
    }

    public static void startMe(Context context,String warehouseId) {
        Intent intent=new Intent(context,WareHouseRedPacketSendDetailActivity.class);
        intent.putExtra(Extra_Id,warehouseId);
        context.startActivity(intent);
    }

    public class FragmentPageAdapter extends FragmentStatePagerAdapter {
        private List<RedPacketDetailRankListEntity.RedPacketDetailBean> mRankList;

        public FragmentPageAdapter(FragmentManager fm, List<RedPacketDetailRankListEntity.RedPacketDetailBean> rankList) {
            super(fm);
            mRankList = rankList;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a fragment built from one period's detail list, at the same index as
            // its tab title.
            return WareHouseRedpacketSendDetailFragment.newInstance(mRankList.get(position).getPeridosDetailInfoList());
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so no page or title is requested; otherwise positions
            // run from 0 to size minus one.
            return mRankList == null ? 0 : mRankList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mRankList.get(position).getPeriodsName();
        }
    }
}
