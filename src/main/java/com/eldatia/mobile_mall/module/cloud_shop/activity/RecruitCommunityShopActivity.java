/*
 * Lists the shops recruited under one shop type, loaded page by page. The type comes from the
 * intent and is passed to the presenter. bindData asks for the first page, and the scroll listener
 * asks for more when the list reaches its end. Results come back through onGetMyAgencyByAppList,
 * onEmptyData, onLoadError and finishRefresh, which clear mLoading. mLoading and mHasMore together
 * keep at most one request running and stop paging after a short or empty page.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.RecruitCommunityShopAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.RecruitCommunityShopPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IRecruitCommunityShopView;
import com.torsanix.model.cloud_shop_entity.MyAgencyListBean;
import com.torsanix.model.cloud_shop_entity.ProfitRatioBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The shops recruited by this shop, with this month's, today's and the total count. The tag is
 * the shop type the list is read for: "2" warehouse, "7" cloud store, "8" cloud shop. Scrolling
 * to the end loads the next page.
 */
public class RecruitCommunityShopActivity extends BasicActivity implements IRecruitCommunityShopView {
    private static final String EXTRA_TAG = "tag";

    private String mTag;
    private RecruitCommunityShopPresenter mPresenter;
    private RecruitCommunityShopAdapter mAdapter;
    private final List<MyAgencyListBean.CloudShopAgencyAppInfoResBean> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TextView mMonthTv;
    private TextView mTodayTv;
    private TextView mTotalTv;
    private TextView mEmptyTv;
    private boolean mHasMore = true;
    private boolean mLoading;

    /**
     * Starts the screen for the given type tag, which getDataFromIntent hands to the presenter.
     */
    public static void stareMe(Context context, String tag) {
        Intent intent = new Intent(context, RecruitCommunityShopActivity.class);
        intent.putExtra(EXTRA_TAG, tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_recruit_community_shop_e);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mTag = intent.getStringExtra(EXTRA_TAG);
        // mPresenter is created only in getPresenter, so that must have run before the intent is
        // read.
        mPresenter.setType(mTag);
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_recruit);
        mMonthTv = (TextView) findViewById(R.id.tv_month_shop);
        mTodayTv = (TextView) findViewById(R.id.tv_today_shop);
        mTotalTv = (TextView) findViewById(R.id.tv_total_shop);
        mEmptyTv = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void bindData() {
        setTitle("招募记录");
        // The adapter gets mData and the tag; rows change by editing mData and then notifying the
        // adapter.
        mAdapter = new RecruitCommunityShopAdapter(this, R.layout.item_recruit_community_shop_e, mData, mTag);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Set before the request so a scroll during the first load does not ask for a second page.
        mLoading = true;
        mPresenter.getFirstMyAgencyByAppList(true);
    }

    @Override
    public void setListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false only
                // once the last row is reached.
                if (dy > 0 && !mLoading && mHasMore && !recyclerView.canScrollVertically(1)) {
                    mLoading = true;
                    mPresenter.getMoreMyAgencyByAppList();
                }
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new RecruitCommunityShopPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        // A reload restarts from the first page and replaces the rows when the answer arrives.
        mLoading = true;
        mPresenter.getFirstMyAgencyByAppList(true);
    }

    @Override
    public void onGetMyAgencyByAppList(MyAgencyListBean bean, boolean isRefresh) {
        mLoading = false;
        if (isRefresh) {
            // A refresh replaces the list; any other page is appended.
            mData.clear();
        }
        mMonthTv.setText(String.valueOf(bean.getMonthShop()));
        mTodayTv.setText(String.valueOf(bean.getTodayShop()));
        mTotalTv.setText(String.valueOf(bean.getTotalShop()));
        List<MyAgencyListBean.CloudShopAgencyAppInfoResBean> page = bean.getCloudShopAgencyAppInfoRes();
        if (page != null) {
            mData.addAll(page);
        }
        // A page shorter than PAGE_SIZE is taken as the last one. A full page allows another
        // request, which may come back empty and end in onEmptyData.
        mHasMore = page != null && page.size() >= RecruitCommunityShopPresenter.PAGE_SIZE;
        mEmptyTv.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmptyData() {
        mLoading = false;
        mHasMore = false;
        // Rows already loaded stay, and the empty text shows only if nothing has been loaded.
        mEmptyTv.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadError() {
        // Clearing the flag lets the next scroll to the end send another request.
        mLoading = false;
        super.onLoadError();
    }

    @Override
    public void updateProfitRatioSuccess() {
    }

    @Override
    public void getProfitRatioSuccess(ProfitRatioBean entity) {
    }

    @Override
    public void finishRefresh() {
        mLoading = false;
    }
}
