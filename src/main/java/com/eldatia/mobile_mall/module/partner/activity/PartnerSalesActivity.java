/*
 * Shows a paged income list for one record, identified by the sales id and type in the launch
 * intent, sortable by date or by amount. bindData wraps the presenter's mDatas in the adapter,
 * picks the date sort field and requests page one. Tapping a header runs check, which sets or
 * flips the sort direction, then has sort reload page one with the matching field. viewParserData
 * replaces the rows on a refresh or appends them on load-more, and failures go to
 * viewFetchDataError.
 */
package com.eldatia.mobile_mall.module.partner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.custom_widget.CustomLoadMoreView;
import com.eldatia.mobile_mall.module.partner.adapter.PartnerSalesAdapter;
import com.eldatia.mobile_mall.module.partner.presenter.PartnerSalesPresenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerSalesView;
import com.torsanix.model.partner_entity.PartnerSalesBean;

/**
 * 收入明细
 */

public class PartnerSalesActivity extends BasicActivity implements IPartnerSalesView, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mRvList;
    private PartnerSalesPresenter mPresenter;
    private PartnerSalesAdapter mAdapter;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutCheck;
    private ViewGroup mLayoutDate;
    private ViewGroup mLayoutMoney;
    private TextView mTvDate;
    private TextView mTvMoney;
    /**
     * Id from the intent, sent with every request, load-more included.
     */
    private String mSalesId;
    /**
     * Type from the intent, defaulting to 2. It picks the title and is copied into the presenter
     * in bindData.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_partner_sales);
    }

    @Override
    public void initView() {
        // Reads mType, so it depends on getDataFromIntent having run first. Any value other than 2
        // gets the second title.
        if (mType == 2) {
            setTitle("蜘点加盟云仓收入明细");
        } else {
            setTitle("蜘点社区E仓收入明细");
        }
        mLayoutDate = findViewById(R.id.ll_date);
        mLayoutMoney = findViewById(R.id.ll_money);
        mTvDate = findViewById(R.id.tv_date);
        mTvMoney = findViewById(R.id.tv_money);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));

        mLayoutEmpty = findViewById(R.id.llNoNet);
        mLayoutCheck = findViewById(R.id.ll_check);
    }

    @Override
    public void bindData() {
        // The adapter shares the presenter's mDatas, which viewParserData refills on each refresh.
        // This getPresenter call also creates the instance the following lines reach through
        // mPresenter.
        mAdapter = new PartnerSalesAdapter(getPresenter().mDatas);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mRvList.setAdapter(mAdapter);

        setDrawableLeft(mTvDate, R.drawable.ic_partner_down);

        // First load uses page 1 and the date field, matching the down icon set above.
        mPresenter.mPageIndex = 1;
        mPresenter.type = mType;
        mPresenter.sortField = "CanPushRecoverableTime";

        mPresenter.requestDatas(false, mSalesId);
    }

    @Override
    public void setListener() {
        mLayoutDate.setOnClickListener(this);
        mLayoutMoney.setOnClickListener(this);
    }

    @Override
    public PartnerSalesPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PartnerSalesPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_date:
                check(1);
                break;
            case R.id.ll_money:
                check(2);
                break;
        }
    }

    /**
     * Both extras are read back by getDataFromIntent under the same keys.
     */
    public static void start(Context context, String id, int type) {
        Intent intent = new Intent(context, PartnerSalesActivity.class);
        intent.putExtra("sales_id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mSalesId = intent.getStringExtra("sales_id");
        mType = intent.getIntExtra("type", 2);
    }

    @Override
    public void viewParserData(PartnerSalesBean data, boolean isLoadMore) {
        mAdapter.setEnableLoadMore(true);
        // mPageIndex advances only after a successful response, so after loadMoreFail the same
        // page is requested again.
        if (isLoadMore) {
            getPresenter().mPageIndex++;
            if (data.data != null) {
                mAdapter.addData(data.data);
            }
            if (data.data != null && data.data.size() > 0) {
                mAdapter.loadMoreComplete();
            } else {
                // An empty or null page ends loading with loadMoreEnd(false).
                mAdapter.loadMoreEnd(false);
            }
        } else {
            if (data.data != null && data.data.size() > 0) {
                getPresenter().mDatas.clear();
                // Page 1 is on screen, so the next load-more requests page 2.
                getPresenter().mPageIndex = 2;
                getPresenter().mDatas.addAll(data.data);
                mAdapter.setNewData(getPresenter().mDatas);
            } else {
                // An empty first page shows the empty layout and hides the sort header row.
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mLayoutCheck.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void viewFetchDataError(boolean isLoadMore) {
        // A failed load-more marks the footer as failed. A failed refresh falls back to the
        // activity's network error handling.
        if (isLoadMore) {
            mAdapter.loadMoreFail();
        } else {
            onNetworkError();
        }
    }

    /**
     * The parameter is the column (1 date, 2 amount). A newly picked column sets isUp to true;
     * picking the same column again flips it. Example: tapping amount twice shows the up icon,
     * then the down icon, and each tap reloads page 1.
     */
    public void check(int type) {
        if (type != getPresenter().mStatus) {
            getPresenter().isUp = true;
        } else {
            getPresenter().isUp = !getPresenter().isUp;
        }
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
                mTvMoney.setTextColor(Color.parseColor("#f88210"));
                if (getPresenter().isUp) {
                    setDrawableLeft(mTvMoney, R.drawable.ic_partner_up);
                } else {
                    setDrawableLeft(mTvMoney, R.drawable.ic_partner_down);
                }
                break;
        }
        sort(type);
    }

    public void clearCheck() {
        mTvDate.setTextColor(Color.parseColor("#72798a"));
        mTvMoney.setTextColor(Color.parseColor("#72798a"));
        setDrawableLeft(mTvDate, R.drawable.ic_partner_normal);
        setDrawableLeft(mTvMoney, R.drawable.ic_partner_normal);
    }

    /**
     * Column 1 sorts by "CanPushRecoverableTime" and column 2 by "WealAmount". Each resets to page
     * 1 and refreshes, leaving the direction in isUp.
     */
    public void sort(final int type) {
        switch (type) {
            case 1:
                getPresenter().sortField = "CanPushRecoverableTime";
                getPresenter().mPageIndex = 1;
                getPresenter().requestDatas(false, mSalesId);
                break;
            case 2:
                getPresenter().sortField = "WealAmount";
                getPresenter().mPageIndex = 1;
                getPresenter().requestDatas(false, mSalesId);
                break;
        }
    }

    /**
     * Puts the icon in the right-hand compound slot with bounds at its minimum size, since
     * setCompoundDrawables draws only drawables whose bounds are set.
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
        getPresenter().requestDatas(true, mSalesId);
    }

}
