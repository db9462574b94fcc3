/*
 * Shows a page of subordinate users with a header holding two counts, loaded by a single
 * DistributePresenter.getSecondData request. initView wraps an adapter over mUserList in
 * HeaderAndFooterWrapper and turns off pull refresh and loading. bindData and
 * reloadDataIfNetworkError send the request. The presenter answers through
 * showDistributionManagementSuccess, showDistributionManagementFail or showEmptyView.
 */
package com.eldatia.mobile_mall.module.personal_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.personal_center.adapter.DistributeManagementAdapter;
import com.eldatia.mobile_mall.module.personal_center.presenter.DistributePresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IDistributeManagerView;
import com.torsanix.model.person_entity.DistributeManagerBean;

import java.util.ArrayList;
import java.util.List;

//人脉管理页面
public class DistributeManagerV2Activity extends BasicActivity implements IDistributeManagerView {
    private DistributePresenter distributionManagementPresenter;

    private DistributeManagementAdapter mAdapter;
    private List<DistributeManagerBean.DataBean.SubordinateRefUsersBean> mUserList;

    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private View mEmptyView;
    private TextView mSubNumTv;
    private TextView mDevelopTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_distribution_management_v2);

    }

    @Override
    public void initView() {
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.id_pull_recycler_view);
        mEmptyView = findViewById(R.id.ll_empty_view);
        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        // This list object is handed to the adapter, so later updates clear and refill it in place
        // instead of replacing it.
        mUserList = new ArrayList<>();
        mAdapter = new DistributeManagementAdapter(this, mUserList);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        // The header is inflated without a parent and added to the wrapper at the end of initView;
        // its two TextViews get the counts on success.
        View view = getLayoutInflater().inflate(R.layout.layout_distribute_layout, null);
        mSubNumTv = view.findViewById(R.id.tv_sub_num);
        mDevelopTv = view.findViewById(R.id.tv_develop_num);
        // Both pull gestures and scroll loading are off, so no gesture triggers a request.
        pullToRefreshRecyclerView.setPullLoadEnabled(false);
        pullToRefreshRecyclerView.setPullRefreshEnabled(false);
        pullToRefreshRecyclerView.setScrollLoadEnabled(false, mHeaderAndWrapper);
        // The wrapper, not the inner adapter, is set on the RecyclerView, so the header is shown
        // ahead of the user rows.
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 1: vertical divider
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        itemDecoration.setDrawable(R.drawable.shape_divider_recyclerview_list);
        mRecyclerView.addItemDecoration(itemDecoration);
        mHeaderAndWrapper.addHeaderView(view);
    }


    @Override
    public void reloadDataIfNetworkError() {
        getPresenter().getSecondData();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData() {
        setTitle("人脉管理");
        getPresenter().getSecondData();
    }

    @Override
    public DistributePresenter getPresenter() {
        if (distributionManagementPresenter == null) {
            distributionManagementPresenter = new DistributePresenter(this, this);
        }
        return distributionManagementPresenter;
    }

    @Override
    public void showDistributionManagementFail() {
        // Only ends the refresh state; the current list and counts stay as they were.
        onRefreshComplete();
    }

    @Override
    public void showDistributionManagementSuccess(DistributeManagerBean response) {
        // The list is made visible again here because showEmptyView may have hidden it earlier.
        pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
        onRefreshComplete();
        // Each success replaces the whole list, so the footer is then set to "no more data".
        mUserList.clear();
        mUserList.addAll(response.getData().getSubordinateRefUsers());
        pullToRefreshRecyclerView.setHasMoreData(false, "没有更多数据");
        // Notifying the wrapper rather than mAdapter keeps the header and row positions in step.
        mHeaderAndWrapper.notifyDataSetChanged();

        // Appending + "" turns each count into a String, so setText cannot read a number as a
        // resource id.
        mSubNumTv.setText(response.getData().getSecondUserNo() + "");
        mDevelopTv.setText(response.getData().getDevelopUserNo() + "");
    }

    @Override
    public void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        pullToRefreshRecyclerView.setVisibility(View.GONE);
    }

    public void onRefreshComplete() {
        // Both completion calls are made so that whichever refresh direction was in progress gets
        // reset.
        pullToRefreshRecyclerView.onPullDownRefreshComplete();
        pullToRefreshRecyclerView.onPullUpRefreshComplete();
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, DistributeManagerV2Activity.class);
        context.startActivity(intent);
    }
}
