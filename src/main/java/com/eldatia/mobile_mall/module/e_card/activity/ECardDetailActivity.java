/*
 * Shows a paged list of E-card detail entries with pull-down refresh and pull-up loading. bindData
 * creates the shared list and adapter, then asks the presenter for the first page. The presenter
 * reports back through onECardDetailData with the page number, or through onECardDetailFail. Page
 * 1 replaces the list and later pages are appended. Any page shorter than 20 entries switches off
 * further loading.
 */
package com.eldatia.mobile_mall.module.e_card.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.e_card.adapter.ECardDetailAdapter;
import com.eldatia.mobile_mall.module.e_card.presenter.ECardDetailPresenter;
import com.eldatia.mobile_mall.module.e_card.view.IECardDetailView;
import com.torsanix.model.e_card_entity.ECardDetailBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * E卡明细
 */
public class ECardDetailActivity extends BasicActivity implements IECardDetailView,
    PullToRefreshBase.OnRefreshListener<ListView> {
    private LinearLayout mEmptyView;
    private TextView mTipView;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;

    /**
     * Owned by this activity and shared with the adapter. Results change it in place, then
     * notifyDataSetChanged refreshes the list.
     */
    private List<ECardDetailBean.ECardDetailEntity> mData;
    private ECardDetailAdapter mAdapter;
    private ECardDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_ecard_detail);
    }

    @Override
    public void initView() {
        mEmptyView = (LinearLayout) findViewById(R.id.empty_view);
        mEmptyView.setVisibility(View.GONE);
        mTipView = (TextView) findViewById(R.id.tv_tips);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
        // Turns on loading more when scrolling reaches the end. That path ends in
        // onPullUpToRefresh.
        mPullRefreshListView.setScrollLoadEnabled(true);
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(new ColorDrawable(0));
        mListView.setDividerHeight(0);
        TextView mSubTipView = (TextView) findViewById(R.id.tv_sub_tips);
        if (mSubTipView != null){
            mSubTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData() {
        setTitle("E卡明细");
        mTipView.setText("抱歉，暂无相关明细");
        mData = new ArrayList<>();
        mAdapter = new ECardDetailAdapter(this, mData, R.layout.item_ecard_detail);
        mListView.setAdapter(mAdapter);
        mPresenter.getFirstData(true);
    }

    @Override
    public void setListener() {
        mPullRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null){
            mPresenter = new ECardDetailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onECardDetailData(List<ECardDetailBean.ECardDetailEntity> data, int page) {
        // Both the pull-up and pull-down indicators are stopped on every result, because the
        // method cannot tell which gesture started the load.
        loadComplete();
        if (page == 1){
            mData.clear();
        }
        if (!ListUtils.isEmpty(data)){
            mData.addAll(data);
        }
        // A null, empty or short page, such as 12 entries when 20 are expected, marks the end of
        // the data.
        if (ListUtils.isEmpty(data) || data.size() < 20){
            mPullRefreshListView.setHasMoreData(false, "暂无更多明细");
        }
        // The empty view is attached only once a result has arrived. Before that it stays hidden
        // as set in initView, so it does not show during the first load.
        if (mListView.getEmptyView() == null ){
            mListView.setEmptyView(mEmptyView);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onECardDetailFail(int page) {
        loadComplete();
        // Only a failed first page switches to the network error state. A failed later page just
        // stops the indicators and keeps the loaded entries.
        if (page == 1){
            onNetworkError();
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // The retry asks for the first page with true, as bindData does. Pull-down refresh passes
        // false instead.
        mPresenter.getFirstData(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.getFirstData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.getMoreData();
    }

    private void loadComplete(){
        mPullRefreshListView.onPullUpRefreshComplete();
        mPullRefreshListView.onPullDownRefreshComplete();
    }

    public static void startMe(Context context){
        context.startActivity(new Intent(context, ECardDetailActivity.class));
    }
}
