/*
 * Shows a paged, sortable list of recruited merchants for one partner type passed in the launch
 * intent, and offers a share dialog for inviting more. The intent type picks the titles and
 * empty-state texts and is copied into the PartnerWholesalerPresenter. That presenter holds the
 * page index, sort column, sort direction and the row list the adapter displays. Tapping a sort
 * header runs check, which restyles the headers and updates the sort state, then has sort reload
 * page one; results arrive in viewParserData, and scrolling to the end requests the next page. The
 * invite button fetches share data, and onShareSuccess opens the dialog on the tab matching this
 * page's type.
 */
package com.eldatia.mobile_mall.module.partner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.custom_widget.CustomLoadMoreView;
import com.eldatia.mobile_mall.dialog.PartnerShareDialog;
import com.eldatia.mobile_mall.module.partner.adapter.PartnerWholesalerAdapter;
import com.eldatia.mobile_mall.module.partner.presenter.PartnerWholesalerPresenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerWholesalerView;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.partner_entity.PartnerManagerShareBean;
import com.torsanix.model.partner_entity.PartnerStorageBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加盟云仓 / 社区E仓 招募明细
 */

public class PartnerProfitActivity extends BasicActivity implements IPartnerWholesalerView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Intent extra key read by getDataFromIntent. The three constants below are its values, and
     * CLOUD and ESHOP also equal the share dialog tab numbers passed to setCheck in checkLogistic.
     */
    public static final String PROFIT_TYPE = "profit_type";
    public static final int PARTNER = 1;
    public static final int CLOUD = 2;
    public static final int ESHOP = 3;

    private RecyclerView mRvList;
    private PartnerWholesalerPresenter mPresenter;
    private PartnerWholesalerAdapter mAdapter;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutCheck;
    private ViewGroup mLayoutDate;
    private ViewGroup mLayoutTotal;
    private ViewGroup mLayoutSales;
    private ImageView mIvRight;

    private TextView mTvDate;
    private TextView mTvTotal;
    private TextView mTvSales;
    private TextView mInviteTv;
    /**
     * Built on the first share and reused for later ones.
     */
    PartnerShareDialog mShareDialog;
    /**
     * Partner type from the intent, read by initView, bindData and checkLogistic, and copied into
     * the presenter by setListener.
     */
    private int type;
    private TextView mTvEmptyHint1;
    private TextView mTvEmptyHint2;
    /**
     * Last value passed to onShareSuccess; it can be null, which is why changeTab checks it.
     */
    private PartnerManagerShareBean shareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_partner_wholesaler);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // A missing extra falls back to CLOUD, so the page then shows the cloud titles.
        type = intent.getIntExtra(PROFIT_TYPE,CLOUD);
    }

    @Override
    public void initView() {
        mIvRight =  findViewById(R.id.search);
        mIvRight.setImageResource(R.drawable.ic_partner_search);
        // The search icon is wired to PartnerSearchActivity in onClick but stays hidden here.
        mIvRight.setVisibility(View.GONE);
        mIvRight.setOnClickListener(this);
        mTvEmptyHint1 = findViewById(R.id.tv_empty_hint);
        mTvEmptyHint2 = findViewById(R.id.tv_empty_hint2);
        mInviteTv = findViewById(R.id.tv_invite_friends);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mLayoutDate = findViewById(R.id.ll_date);
        mLayoutTotal = findViewById(R.id.ll_total);
        mLayoutSales = findViewById(R.id.ll_sales);
        mTvDate = findViewById(R.id.tv_date);
        mTvTotal = findViewById(R.id.tv_total);
        mTvSales = findViewById(R.id.tv_sales);

        mLayoutEmpty = findViewById(R.id.llNoNet);
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutCheck = findViewById(R.id.ll_check);
        // Any type other than CLOUD, PARTNER included, gets the second set of titles and empty
        // hints.
        if (type==CLOUD){
            setTitle("蜘点加盟云仓明细");
            setPageTitle("蜘点加盟云仓明细");
            mTvEmptyHint1.setText("您还没有招募到加盟云仓商家哦");
            mTvEmptyHint2.setText("赶快邀请好友成为加盟云仓商家，一起赚钱吧");
        }else {
            setTitle("蜘点社区E仓明细");
            setPageTitle("蜘点社区E仓明细");
            mTvEmptyHint1.setText("您还没有招募到蜘点社区E仓商家哦");
            mTvEmptyHint2.setText("赶快邀请好友成为蜘点社区E仓商家，一起赚钱吧");
        }
    }

    @Override
    public void bindData() {
        // The adapter wraps the presenter's own mDatas list, so viewParserData refreshes the rows
        // by refilling that list and passing it back to setNewData.
        mAdapter = new PartnerWholesalerAdapter(mPresenter.mDatas, type);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Registering with mRvList makes the adapter call onLoadMoreRequested when the list
        // reaches its end.
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mRvList.setAdapter(mAdapter);

    }

    @Override
    public void setListener() {
        mInviteTv.setOnClickListener(this);
        mLayoutDate.setOnClickListener(this);
        mLayoutTotal.setOnClickListener(this);
        mLayoutSales.setOnClickListener(this);
        mIvRight.setOnClickListener(this);

        // The date header starts with the down icon, matching the sortField 0 used for the first
        // request below.
        setDrawableLeft(mTvDate, R.drawable.ic_partner_down);

        // Initial load uses page 1 and sort field 0, the same field sort uses for the date column.
        // The intent type is copied into the presenter before this first request.
        getPresenter().mPageIndex = 1;
        getPresenter().sortField = 0;
        getPresenter().type = type;
        getPresenter().requestData(false);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Headers map to columns 1 to 3 for check. The invite button only requests share data; the
        // dialog appears later, in onShareSuccess.
        switch (v.getId()) {
            case R.id.ll_date:
                check(1);
                break;
            case R.id.ll_total:
                check(2);
                break;
            case R.id.ll_sales:
                check(3);
                break;
            case R.id.tv_invite_friends:
                getPresenter().requestShareData();
                break;
            case R.id.search:
                PartnerSearchActivity.start(this,type);
                break;
        }
    }

    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new PartnerShareDialog(this);
        }

        // The listener is set again on every show. It maps dialog tabs 1, 2 and 3 to the partner,
        // cloud shop and cloud store share info of the current shareData.
        mShareDialog.setOnChangeTabListener(new PartnerShareDialog.OnChangeTabListener() {
            @Override
            public void changeTab(int type) {
                if (shareData == null) {
                    return;
                }
                if (type == 1) {
                    ShareInfoBean shareInfoBean = new ShareInfoBean();
                    shareInfoBean.setShareInfo(shareData.getPartnerShareInfo());
                    mShareDialog.share(shareInfoBean);
                } else if (type == 2) {
                    ShareInfoBean shareInfoBean = new ShareInfoBean();
                    shareInfoBean.setShareInfo(shareData.getCloudShopShareInfo());
                    mShareDialog.share(shareInfoBean);
                } else if (type == 3) {
                    ShareInfoBean shareInfoBean = new ShareInfoBean();
                    shareInfoBean.setShareInfo(shareData.getCloudStoreShareInfo());
                    mShareDialog.share(shareInfoBean);
                }
            }
        });
        // showShareDialog is reached only from onShareSuccess after its null check, so shareData
        // is non-null inside checkLogistic.
        mShareDialog.setData();
        checkLogistic();
        mShareDialog.show();
    }
    /**
     * Hides each tab whose share info is null and records the available ones as indices 0, 1 and
     * 2. It then selects the tab matching this page's type if that tab is available, otherwise the
     * first available one. Example: type CLOUD with only cloud store info gives list [2], so the
     * CLOUD branch is skipped and setCheck(3) runs. With no share info at all, no tab is selected.
     */
    private void checkLogistic(){
        List<Integer> list = new ArrayList<>();
        if(shareData.getPartnerShareInfo()==null){
            mShareDialog.hideHhr();
        }else {
            list.add(0);
        }
        if(shareData.getCloudShopShareInfo()==null){
            mShareDialog.hideCloudStore();
        }else {
            list.add(1);
        }
        if(shareData.getCloudStoreShareInfo()==null){
            mShareDialog.hideEshop();
        }else {
            list.add(2);
        }
        // CLOUD is 2 and ESHOP is 3, the same numbers as the dialog tabs for list indices 1 and 2,
        // so type can go to setCheck unchanged.
        if(type==CLOUD&&list.contains(1)){
            mShareDialog.setCheck(type);
            return;
        }
        if(type==ESHOP&&list.contains(2)){
            mShareDialog.setCheck(type);
            return;
        }

        // fall back to the first available share tab
        if(!ListUtils.isEmpty(list)){
            // List indices start at 0 while dialog tabs start at 1, hence each index maps to index
            // plus one.
            switch (list.get(0)){
                case 0:
                    mShareDialog.setCheck(1);break;
                case 1:
                    mShareDialog.setCheck(2);break;
                case 2:
                    mShareDialog.setCheck(3);break;
            }
        }
    }

    @Override
    public PartnerWholesalerPresenter getPresenter() {
        // Created lazily so that setListener, check and the other callers all share one instance.
        if (mPresenter == null) {
            mPresenter = new PartnerWholesalerPresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * The parameter is the sort column (1 date, 2 total, 3 sales) and shadows the type field.
     * Picking a different column sets isUp to true and shows the up icon; picking the same column
     * again flips isUp. Example: with mStatus already 2, tapping total inverts isUp, swaps the
     * icon, then sort(2) reloads page 1.
     */
    public void check(int type) {
        if (type != getPresenter().mStatus) {
            getPresenter().isUp = true;
        } else {
            getPresenter().isUp = !getPresenter().isUp;
        }
        // Every header is reset first, so only the chosen column ends up highlighted.
        clearCheck();
        getPresenter().mStatus = type;
        switch (type) {
            case 1:
                mTvDate.setTextColor(Color.parseColor("#f88210"));
                if (getPresenter().isUp) {
                    setDrawableLeft(mTvDate, R.drawable.ic_partner_up);
                } else {
                    setDrawableLeft(mTvDate, R.drawable.ic_partner_down);
                }
                break;
            case 2:
                mTvTotal.setTextColor(Color.parseColor("#f88210"));
                if (getPresenter().isUp) {
                    setDrawableLeft(mTvTotal, R.drawable.ic_partner_up);
                } else {
                    setDrawableLeft(mTvTotal, R.drawable.ic_partner_down);
                }
                break;
            case 3:
                mTvSales.setTextColor(Color.parseColor("#f88210"));
                if (getPresenter().isUp) {
                    setDrawableLeft(mTvSales, R.drawable.ic_partner_up);
                } else {
                    setDrawableLeft(mTvSales, R.drawable.ic_partner_down);
                }
                break;
        }
        sort(type);
    }

    public void clearCheck() {
        mTvDate.setTextColor(Color.parseColor("#72798a"));
        mTvTotal.setTextColor(Color.parseColor("#72798a"));
        mTvSales.setTextColor(Color.parseColor("#72798a"));
        setDrawableLeft(mTvDate, R.drawable.ic_partner_normal);
        setDrawableLeft(mTvTotal, R.drawable.ic_partner_normal);
        setDrawableLeft(mTvSales, R.drawable.ic_partner_normal);
    }

    /**
     * Pass PARTNER, CLOUD or ESHOP as the type.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PartnerProfitActivity.class);
        intent.putExtra(PROFIT_TYPE,type);
        context.startActivity(intent);
    }

    @Override
    public void viewParserData(PartnerStorageBean data, boolean isLoadMore) {
        // Runs on every response, so a list hidden by an earlier empty refresh becomes visible
        // again.
        mAdapter.setEnableLoadMore(true);
        mRvList.setVisibility(View.VISIBLE);
        if (isLoadMore) {
            // The page index moves only on a successful response, so after loadMoreFail the next
            // request asks for the same page.
            getPresenter().mPageIndex++;
            if (data.data != null) {
                mAdapter.addData(data.data);
            }
            if (data.data != null && data.data.size() > 0) {
                mAdapter.loadMoreComplete();
            }else{
                // A null or empty page always passes this test, so loading ends with
                // loadMoreEnd(true).
                if (data.data == null || data.data.size() < 10) {
                    mAdapter.loadMoreEnd(true);
                }else{
                    mAdapter.loadMoreEnd(false);
                }
            }
        } else {
            if (data.data != null && data.data.size() > 0) {
                getPresenter().mDatas.clear();
                // Page 1 is now on screen, so the next load-more asks for page 2.
                getPresenter().mPageIndex = 2;
                getPresenter().mDatas.addAll(data.data);
                mAdapter.setNewData(getPresenter().mDatas);
                // Fewer than 10 rows, for example 7, is treated as the last page, so load-more
                // stops at once.
                if (data.data.size() < 10) {
                    mAdapter.loadMoreEnd(true);
                }
            } else {
                // An empty first page swaps the list for the empty-state layout.
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Maps column 1, 2 or 3 to sortField 0, 1 or 2 and reloads from page 1. The sort direction
     * stays in the presenter's isUp, as check left it.
     */
    public void sort(final int type) {
        switch (type) {
            case 1:
                mPresenter.mPageIndex = 1;
                mPresenter.sortField = 0;
                mPresenter.requestData(false);
                break;
            case 2:
                mPresenter.mPageIndex = 1;
                mPresenter.sortField = 1;
                mPresenter.requestData(false);
                break;
            case 3:
                mPresenter.mPageIndex = 1;
                mPresenter.sortField = 2;
                mPresenter.requestData(false);
                break;
        }
    }

    @Override
    public void viewFetchDataError(boolean isLoadMore) {
        // A failed load-more marks the adapter footer as failed. A failed refresh falls back to
        // the activity's network error handling.
        if (isLoadMore) {
            mAdapter.loadMoreFail();
        } else {
            onNetworkError();
        }
    }

    @Override
    public void onShareSuccess(PartnerManagerShareBean data) {
        // Stored before the null check, so a null result also discards earlier share data.
        this.shareData = data;
        if (data == null) {
            return;
        }
        showShareDialog();
    }

    /**
     * Puts the icon in the right-hand compound slot, whatever the name says. Bounds are set to the
     * drawable's minimum size because setCompoundDrawables draws only drawables whose bounds are
     * set.
     */
    private void setDrawableLeft(TextView tv, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.requestData(true);
    }
}
