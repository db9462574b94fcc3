/*
 * Lists the user's distribution members in a pull-to-refresh RecyclerView and offers an invite
 * button that opens the QR code screen. bindData, the network retry and both pull gestures all go
 * through requestData to DistributionManagementPresenter. The presenter answers through one of
 * four show methods, and each of them ends the refresh state before touching the list. datas is
 * shared by reference with DistributionManagementAdapter, which sits inside
 * HeaderAndFooterWrapper, so the activity edits datas in place and then notifies the wrapper.
 */
package com.eldatia.mobile_mall.module.personal_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.personal_center.adapter.DistributionManagementAdapter;
import com.eldatia.mobile_mall.module.personal_center.presenter.DistributionManagementPresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IDistributionManagementView;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.person_entity.DistributionManagementBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销管理
 */

public class DistributionManagementActivity extends BasicActivity implements IDistributionManagementView, PullToRefreshBase.OnRefreshListener {
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private TextView mInviteFriendTv;
    private DistributionManagementAdapter distributionManagementAdapter;
    /**
     * This is the same list instance the adapter reads. After initView it is only cleared or
     * appended to and never replaced, so the adapter always sees the current rows.
     */
    private List<DistributionManagementBean> datas;
    private DistributionManagementPresenter distributionManagementPresenter;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, DistributionManagementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_distribution_management);
    }

    @Override
    public void initView() {
        // The forgetZhifu view from the layout serves as the invite-friends action. It is made
        // visible here and gets its label in bindData.
        mInviteFriendTv = Utils.findViewById(this,R.id.forgetZhifu);
        mInviteFriendTv.setVisibility(View.VISIBLE);
        pullToRefreshRecyclerView = Utils.findViewById(this, R.id.id_pull_recycler_view);
        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();

        datas = new ArrayList<>();
        distributionManagementAdapter = new DistributionManagementAdapter(this, datas);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(distributionManagementAdapter);
        // The wrapper, not the inner adapter, is given both to the pull view for scroll loading
        // and to the RecyclerView. That is why every later change calls notifyDataSetChanged on
        // mHeaderAndWrapper.
        pullToRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void bindData() {
        setTitle("分销管理");
        mInviteFriendTv.setText("邀请好友");
        requestData(true);
    }

    @Override
    public void setListener() {
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        mInviteFriendTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetZhifu:
                MyQrCodeActivity.startMe(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        requestData(true);
    }

    /**
     * 请求数据
     */
    private void requestData(boolean reload) {
        // reload is true for the first load, the network retry and pull-down, and false for
        // pull-up. The presenter is created on first use by getPresenter.
        getPresenter().distributionManagementData(reload);
    }

    @Override
    public DistributionManagementPresenter getPresenter() {
        if (distributionManagementPresenter == null) {
            distributionManagementPresenter = new DistributionManagementPresenter(this, this);
        }
        return distributionManagementPresenter;
    }

    @Override
    public void showDistributionManagementFail() {
        onRefreshComplete();
    }

    @Override
    public void showDistributionManagementSuccess(List<DistributionManagementBean> dataList) {
        onRefreshComplete();
        // This appends rather than replaces, so each successful response adds its own count row
        // followed by its items. Pull-down clears datas first to start over.
        datas.addAll(handle(dataList));
        pullToRefreshRecyclerView.setHasMoreData(false, "没有更多数据");
        mHeaderAndWrapper.notifyDataSetChanged();
    }

    /**
     * Builds the rows for one response: a layout-type-0 row whose tipMsg is the item count as
     * text, then every item set to layout type 1. For 3 items the result has 4 rows, with the
     * first carrying "3". An empty list gives a single row carrying "0". The incoming items are
     * changed in place, not copied.
     */
    private List<DistributionManagementBean> handle(List<DistributionManagementBean> dataList) {
        List<DistributionManagementBean> mDataLs = new ArrayList<>();
        DistributionManagementBean mDistributionManagementBean;
        mDistributionManagementBean = new DistributionManagementBean();
        mDistributionManagementBean.setTipMsg(dataList.size() + "");
        mDistributionManagementBean.setLayoutType(0);
        mDataLs.add(mDistributionManagementBean);
        for (DistributionManagementBean item : dataList) {
            item.setLayoutType(1);
            mDataLs.add(item);
        }
        return mDataLs;
    }

    @Override
    public void showDistributionManagementNotValue() {
        onRefreshComplete();
        pullToRefreshRecyclerView.setHasMoreData(false, "暂无数据");
        mHeaderAndWrapper.notifyDataSetChanged();
    }

    @Override
    public void showDistributionManagementNotMore() {
        onRefreshComplete();
        pullToRefreshRecyclerView.setHasMoreData(false, "没有更多数据");
        mHeaderAndWrapper.notifyDataSetChanged();
    }

    /**
     * Ends both the pull-down and pull-up states, because either gesture may have started the
     * request that just finished.
     */
    public void onRefreshComplete() {
        pullToRefreshRecyclerView.onPullDownRefreshComplete();
        pullToRefreshRecyclerView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing and notifying before the request makes the old rows disappear at once, instead
        // of staying on screen until the reply arrives.
        if (datas != null && datas.size() > 0) {
            datas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        requestData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        requestData(false);
    }
}
