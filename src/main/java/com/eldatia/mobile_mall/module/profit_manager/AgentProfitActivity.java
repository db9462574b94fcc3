/*
 * Shows agents' profit rows in a list that can be sorted by date or by wholesaler count.
 * AgentProfitPresenter fetches rows through getAgentInfo(column code, sort state) and hands them
 * back through showList, which refills the one list the AgentAdapter was built on. Two
 * SortRelativeLayout headers act as sort toggles, and mCurrentType remembers which one is active
 * so that switching columns first resets both headers. The search icon opens ProfitSearchActivity
 * with 1.
 */
package com.eldatia.mobile_mall.module.profit_manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.profit_manager.adapter.AgentAdapter;
import com.eldatia.mobile_mall.module.profit_manager.presenter.AgentProfitPresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.IAgentProfitView;
import com.torsanix.model.profit_entity.AgentProfitBean;
import com.torsanix.ui.SortRelativeLayout;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理商明细界面
 */

public class AgentProfitActivity extends BasicActivity implements IAgentProfitView {

    private AgentProfitPresenter mPresenter;
    private SortRelativeLayout mRLWholesaleNum;
    private SortRelativeLayout mRLDate;
    private List<AgentProfitBean> mDataLs;
    private AgentAdapter mAdapter;
    private ListView mListView;
    private ImageView mSearch;
    /**
     * Column codes for mCurrentType; the date column is sent to the presenter as "1" and the
     * wholesaler-count column as "2".
     */
    private int DATE = 1;
    private int NUM = 2;
    private int mCurrentType = DATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_agent_list);
    }

    @Override
    public void initView() {
        mSearch = (ImageView) findViewById(R.id.search);
        mSearch.setImageResource(R.drawable.ic_profit_search);
        mSearch.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText("代理商明细");

        mDataLs = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.agent_list);
        // The adapter keeps this list, so showList changes mDataLs in place instead of replacing
        // it.
        mAdapter = new AgentAdapter(this, mDataLs);
        mListView.setAdapter(mAdapter);

        mRLDate = (SortRelativeLayout) findViewById(R.id.relative_date);
        mRLWholesaleNum = (SortRelativeLayout) findViewById(R.id.relative_wholesaler_num);

    }

    @Override
    public void bindData() {
        // The first load uses column code "1" with sort state "1", the same column code the date
        // header sends.
        getPresenter().getAgentInfo("1", "1");
    }

    @Override
    public void setListener() {
        mRLDate.setOnClickListener(this);
        mRLWholesaleNum.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int clickId = view.getId();
        switch (clickId) {
            case R.id.relative_date:
                // When a different column from the active one is tapped, both headers go back to
                // their normal state before the tapped one advances its own sort state, so only
                // one column shows a sort direction.
                if (mCurrentType != DATE)
                    reset();
                mCurrentType = DATE;
                mRLDate.changeStateFirstUp();
                // The request sends the header's state read after changeStateFirstUp, so the query
                // matches the direction now shown.
                getPresenter().getAgentInfo("1", mRLDate.getSortState());
                break;
            case R.id.relative_wholesaler_num:
                if (mCurrentType != NUM)
                    reset();
                mCurrentType = NUM;
                mRLWholesaleNum.changeStateFirstUp();
                getPresenter().getAgentInfo("2", mRLWholesaleNum.getSortState());
                break;
            case R.id.search:
                ProfitSearchActivity.start(this, 1);
                break;
        }
    }

    private void reset() {
        mRLDate.setmSortNormal(true);
        mRLWholesaleNum.setmSortNormal(true);
    }

    @Override
    public AgentProfitPresenter getPresenter() {
        // Created on first use and reused for every later request.
        if (mPresenter == null) {
            mPresenter = new AgentProfitPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void showList(List<AgentProfitBean> data) {
        mDataLs.clear();
        // A null or empty result shows the llNoNet view and hides the list; any rows show the list
        // and hide llNoNet.
        if (!ListUtils.isEmpty(data)) {
            mDataLs.addAll(data);
            mAdapter.notifyDataSetChanged();
            findViewById(R.id.llNoNet).setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        if (ListUtils.isEmpty(data)) {
            findViewById(R.id.llNoNet).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AgentProfitActivity.class));
    }

    @Override
    public void onFinishRefresh() {

    }
}
