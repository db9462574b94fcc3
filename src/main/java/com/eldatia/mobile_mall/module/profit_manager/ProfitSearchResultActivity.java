/*
 * Shows the agent or wholesaler profit records found for a phone number, as a single list. The
 * static start method packs the search type and phone number into the Intent, getDataFromIntent
 * reads them back, and initView picks the matching adapter. bindData then asks the SearchPresenter
 * for agent or wholesaler info. The presenter answers through showList or showWholesaleList, which
 * fill the list or, on an empty result, show the no-data view.
 */
package com.eldatia.mobile_mall.module.profit_manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.profit_manager.adapter.AgentAdapter;
import com.eldatia.mobile_mall.module.profit_manager.adapter.WholesalerAdapter;
import com.eldatia.mobile_mall.module.profit_manager.presenter.SearchPresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.ISearchView;
import com.torsanix.model.profit_entity.AgentProfitBean;
import com.torsanix.model.profit_entity.WholesalerBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfitSearchResultActivity extends BasicActivity implements ISearchView{
    private SearchPresenter mPresenter;
    /**
     * These values travel as the "search_type" extra; every branch here tests only for
     * SEARCH_AGENT, so any other number takes the wholesaler path.
     */
    public final static int SEARCH_AGENT = 1;
    public final static int SEARCH_WHOLESALE = 2;
    private int searchType = SEARCH_AGENT;
    private String phoneNum;
    /**
     * Each backing list is handed to its adapter in initView and filled in place, so the adapter
     * sees new rows after notifyDataSetChanged without being rebuilt.
     */
    private List<AgentProfitBean> mAgentList;
    private List<WholesalerBean> mWholeSaleList;
    private AgentAdapter mAgentAdapter;
    private WholesalerAdapter mWholesalerAdapter;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_search_agent);
    }

    @Override
    public void initView() {
        TextView title = findViewById(R.id.title);
        title.setText("搜索结果");

        mAgentList = new ArrayList<>();
        mWholeSaleList = new ArrayList<>();
        mListView = findViewById(R.id.result_list);
        mAgentAdapter = new AgentAdapter(this,mAgentList);
        mWholesalerAdapter = new WholesalerAdapter(this,mWholeSaleList);

        // The adapter choice reads searchType, so the intent extras must already be parsed when
        // initView runs; otherwise the agent default is used.
        if (searchType == SEARCH_AGENT) {
            mListView.setAdapter(mAgentAdapter);
        } else {
            mListView.setAdapter(mWholesalerAdapter);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // A missing extra falls back to SEARCH_AGENT, and a missing phone number is passed on to
        // the presenter as null.
        searchType = intent.getIntExtra("search_type",SEARCH_AGENT);
        phoneNum = intent.getStringExtra("phone_num");
    }

    @Override
    public void bindData() {
        if (searchType == SEARCH_AGENT) {
            getPresenter().getAgentInfo(phoneNum);
        } else {
            getPresenter().getWholesalerInfo(phoneNum);
        }
    }

    @Override
    public SearchPresenter getPresenter() {
        // The presenter is created lazily on first use and then reused, so bindData and the base
        // class share one instance.
        if (mPresenter == null) {
            mPresenter = new SearchPresenter(this,this);
        }
        return mPresenter;
    }

    public static void start(Context context, int type, String phoneNum) {
        Intent intent = new Intent(context,ProfitSearchResultActivity.class);
        intent.putExtra("search_type",type);
        intent.putExtra("phone_num",phoneNum);
        context.startActivity(intent);
    }



    @Override
    public void showList(List<AgentProfitBean> data) {
        // Results are appended, not replaced; a null or empty list swaps the ListView for the
        // llNoNet view instead.
        if (!ListUtils.isEmpty(data)) {
            mAgentList.addAll(data);
            mAgentAdapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.llNoNet).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showWholesaleList(List<WholesalerBean> data) {
        if (!ListUtils.isEmpty(data)) {
            mWholeSaleList.addAll(data);
            mWholesalerAdapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.llNoNet).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

    }
}
