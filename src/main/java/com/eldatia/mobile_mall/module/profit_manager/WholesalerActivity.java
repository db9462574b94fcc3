/*
 * Lists wholesalers with their date, turnover and sales-earning figures, either all of them or
 * only those under one agent when an agentId extra is given. getDataFromIntent stores the extra
 * and initView picks the title from it. Every request passes agentId to the presenter with a
 * column code and the clicked header's sort state. Three sort headers share one mCurrentType, and
 * switching between them resets all headers before the new one toggles. Results come back through
 * showList, which replaces the whole list, since paging and pull gestures are turned off.
 */
package com.eldatia.mobile_mall.module.profit_manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.profit_manager.adapter.WholesalerAdapter;
import com.eldatia.mobile_mall.module.profit_manager.presenter.WholesalerPresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.IWholesalerView;
import com.torsanix.model.profit_entity.WholesalerBean;
import com.torsanix.ui.SortRelativeLayout;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批发商明细
 */
public class WholesalerActivity extends BasicActivity implements IWholesalerView {

    private ListView mListView;
    private WholesalerPresenter mPresenter;
    private WholesalerAdapter mAdapter;
    private List<WholesalerBean> mDataLs;
    private PullToRefreshListView mRefreshListView;
    private SortRelativeLayout mDateRL, mTotalMoneyRL, mSaleEarnRl;

    /**
     * Header markers; they go with the column codes "1", "2" and "3" sent with each request.
     */
    private int DATE = 1;
    private int TOTAL_MONEY = 2;
    private int SALE_EARNING = 3;
    int mCurrentType = 1; //设置当前活动状态 默认时间
    /**
     * Empty means the full wholesaler list; AgentAdapter fills it with an agent's phone number
     * through start.
     */
    String agentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_wholesaler_list);
    }

    private ImageView mSearch;

    @Override
    public void initView() {
        mSearch = (ImageView) findViewById(R.id.search);
        mSearch.setImageResource(R.drawable.ic_profit_search);
        mSearch.setVisibility(View.VISIBLE);
        //如果agentid==""是批发商明细，如果是代理id那么就是代理下面的批发商明细
        if (TextUtils.isEmpty(agentId)) {
            TextView tvMainTitle = (TextView) findViewById(R.id.title);
            tvMainTitle.setText("批发商明细");
        } else {
            TextView tvMainTitle = (TextView) findViewById(R.id.title);
            tvMainTitle.setText("代理批发商明细");
        }

        mDataLs = new ArrayList<>();
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.wholesaler_list);
        mListView = mRefreshListView.getRefreshableView();
        // Scroll loading, pull-up loading and pull-down refresh are all off; requests carry no
        // page, so one response holds the whole list.
        mRefreshListView.setScrollLoadEnabled(false);
        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.setPullRefreshEnabled(false);
        mDateRL = (SortRelativeLayout) findViewById(R.id.relative_date);
        mTotalMoneyRL = (SortRelativeLayout) findViewById(R.id.relative_total_money);
        mSaleEarnRl = (SortRelativeLayout) findViewById(R.id.relative_sale_earn);
        mAdapter = new WholesalerAdapter(this, mDataLs);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void bindData() {
        // First load uses the date column with sort state "1", matching mCurrentType's default.
        getPresenter().getWholesalerInfo("1", "1", agentId);
    }

    @Override
    public void setListener() {
        mDateRL.setOnClickListener(this);
        mTotalMoneyRL.setOnClickListener(this);
        mSaleEarnRl.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relative_date:
                if (mCurrentType != DATE) {
                    reset();
                }
                // Set after any reset, so a later click on another header knows to clear this one.
                mCurrentType = DATE;
                // Toggles this header's direction; getSortState then reads the new state for the
                // request.
                mDateRL.changeStateFirstDown();
                getPresenter().getWholesalerInfo("1", mDateRL.getSortState(), agentId);
                break;

            case R.id.relative_total_money:
                if (mCurrentType != TOTAL_MONEY) {
                    reset();
                }
                mCurrentType = TOTAL_MONEY;
                mTotalMoneyRL.changeStateFirstDown();
                getPresenter().getWholesalerInfo("2", mTotalMoneyRL.getSortState(), agentId);
                break;

            case R.id.relative_sale_earn:
                if (mCurrentType != SALE_EARNING) {
                    reset();
                }
                mCurrentType = SALE_EARNING;
                mSaleEarnRl.changeStateFirstDown();
                getPresenter().getWholesalerInfo("3", mSaleEarnRl.getSortState(), agentId);
                break;
            case R.id.search:
                // Search is not a sort header, so it leaves mCurrentType and all headers
                // unchanged.
                ProfitSearchActivity.start(this, 2);
                break;
        }
    }


    private void reset() {
        mDateRL.setmSortNormal(true);
        mTotalMoneyRL.setmSortNormal(true);
        mSaleEarnRl.setmSortNormal(true);
    }

    @Override
    public WholesalerPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new WholesalerPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void showList(List<WholesalerBean> data) {
        // Cleared first so each response replaces the earlier rows, even when it is empty.
        mDataLs.clear();
        if (!ListUtils.isEmpty(data)) {
            mDataLs.addAll(data);
            mAdapter.notifyDataSetChanged();
            findViewById(R.id.llNoNet).setVisibility(View.GONE);
            mRefreshListView.setVisibility(View.VISIBLE);
        }
        // An empty result hides the list and shows the llNoNet placeholder instead; a non-empty
        // one reverses that.
        if (ListUtils.isEmpty(data)) {
            mAdapter.notifyDataSetChanged();
            findViewById(R.id.llNoNet).setVisibility(View.VISIBLE);
            mRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Without the extra, agentId keeps its empty default and the screen lists all wholesalers.
        if (intent.hasExtra("agentId")) {
            agentId = intent.getStringExtra("agentId");
        }
    }

    /**
     * Used by AgentAdapter to open the list of wholesalers under one agent.
     */
    public static void start(Context context, String agentId) {
        Intent intent = new Intent(context, WholesalerActivity.class);
        intent.putExtra("agentId", agentId);
        context.startActivity(intent);
    }
}
