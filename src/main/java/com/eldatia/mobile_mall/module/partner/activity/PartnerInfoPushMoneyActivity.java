/*
 * Shows one partner's commission detail list, for the id passed in the intent under ID. bindData
 * reads that id, wires the adapter to the presenter's mDatas and requests the first page.
 * Pull-to-refresh and load-more go to the presenter, which reports back through the view
 * callbacks. The presenter holds the current page, and the callbacks reset it after a refresh and
 * advance it after each load-more.
 */
package com.eldatia.mobile_mall.module.partner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicV2Activity;
import com.eldatia.mobile_mall.module.partner.adapter.PartnerInfoPushMoneyAdapter;
import com.eldatia.mobile_mall.module.partner.presenter.PartnerInfoPushMoneyPresenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerInfoPushMoneyView;

import java.util.List;

/**
 * 合伙人提成明细
 */
public class PartnerInfoPushMoneyActivity extends BasicV2Activity implements IPartnerInfoPushMoneyView, OnRefreshListener{

    private PartnerInfoPushMoneyAdapter mAdapter;
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRvList;
    private PartnerInfoPushMoneyPresenter mPresenter;
    /**
     * Read in bindData before the first request; every presenter call in this screen passes it.
     */
    private String mId;//页面传入的ID
    public static final String ID="id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_partner_info_pushmoney);
    }

    @Override
    public void initView() {
        mRefresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(this);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setListener() {
    }

    @Override
    public void bindData() {
        setTitle("合伙人提成明细");
        mId=getIntent().getStringExtra(ID);
        // The adapter wraps the presenter's mDatas, so the presenter changes the rows and the base
        // helpers redraw them.
        mAdapter = new PartnerInfoPushMoneyAdapter(getPresenter().mDatas);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadMore(mId);
            }
        }, mRvList);
        mRvList.setAdapter(mAdapter);
        requestListData();

    }

    @Override
    public PartnerInfoPushMoneyPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PartnerInfoPushMoneyPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void viewRefreshFail() {
        refreshFailCall(mRefresh, mAdapter);
    }

    @Override
    public void viewRefreshSuccess(List<?> fields) {
        // The helper gets the page number before it is reset, so after a refresh the counter is 1
        // and the next load-more works from there.
        refreshSuccess(mRefresh, mAdapter, fields,mPresenter.mCurrentPage,mPresenter.mPageSize);
        mPresenter.mCurrentPage = 1;
    }

    @Override
    public void viewLoadMoreSuccess(List<?> fields) {
        // The helper sees the current page number first, and the counter advances only after the
        // load succeeds; a failed load leaves it unchanged.
        loadMoreSuccessCall(mPresenter.mCurrentPage,fields, mRefresh, mAdapter,mPresenter.mPageSize);
        mPresenter.mCurrentPage++;
    }

    @Override
    public void viewLoadMoreFail() {
        mAdapter.loadMoreFail();
    }

    @Override
    public void reloadDataIfNetworkError() {
        // A retry after a network error repeats the first request rather than a pull-to-refresh.
        requestListData();
    }

    public static void start(Context context,String userId) {
        Intent starter = new Intent(context, PartnerInfoPushMoneyActivity.class);
        // Stores the id under ID, the key bindData reads back.
        starter.putExtra(ID,userId);
        context.startActivity(starter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshData();
    }
    /**刷新*/
    private void refreshData(){
        getPresenter().refreshData(mId);
    }

    private void requestListData(){
        getPresenter().requestData(mId);
    }
}
