/*
 * Shows one wholesaler's sales-commission records as a paged list sorted by date or by amount. The
 * phone number passed to start becomes wholesalerId. Each request sends it to the presenter with a
 * column code ("1" date, "2" money), the active header's sort state and a page number. The
 * presenter answers through showList, which fills mDataLs, the list the adapter reads, and through
 * onFinishRefresh, which ends the loading indicator. mCurrentType and mCurrentPage carry the
 * active column and page from header clicks to later scroll loads.
 */
package com.eldatia.mobile_mall.module.profit_manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.profit_manager.adapter.WholesaleProfitAdapter;
import com.eldatia.mobile_mall.module.profit_manager.presenter.WholesalerProfitPresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.IWholesalerProfitView;
import com.torsanix.model.profit_entity.WholesalerProfitBean;
import com.torsanix.ui.SortRelativeLayout;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批发商销售提成明细
 */
public class WholesaleProfitActivity extends BasicActivity implements IWholesalerProfitView, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private WholesalerProfitPresenter mPresenter;
    private WholesaleProfitAdapter mAdapter;
    private List<WholesalerProfitBean> mDataLs;
    private SortRelativeLayout mRLDate,mRLMoney;

    /**
     * Column markers compared against mCurrentType; DATE goes with the "1" column code sent to the
     * presenter and MONEY with "2".
     */
    private int DATE = 1;
    private int MONEY = 2;
    int mCurrentType = 1; //设置当前活动状态 默认时间
    /**
     * Page sent with each request; header clicks set it back to 1 and each load-more request
     * raises it by one.
     */
    private int mCurrentPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_wholesale_profit_list);
    }
    private String wholesalerId;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        wholesalerId = intent.getStringExtra("phoneNum");
    }

    @Override
    public void initView() {
        mDataLs = new ArrayList<>();
        TextView tvMainTitle = (TextView) findViewById(R.id.title);
        tvMainTitle.setText("批发商销售提成明细");

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.wholesale_profit_listview);
        mListView = mRefreshListView.getRefreshableView();
        mAdapter = new WholesaleProfitAdapter(this, mDataLs);
        mListView.setAdapter(mAdapter);
        // Only loading at the bottom is on; pulling down from the top does not refresh.
        mRefreshListView.setScrollLoadEnabled(true);
        mRefreshListView.setPullRefreshEnabled(false);
        mRefreshListView.setOnRefreshListener(this);
        mRLDate = (SortRelativeLayout) findViewById(R.id.relative_date);
        mRLMoney = (SortRelativeLayout) findViewById(R.id.relative_money);
    }

    @Override
    public void bindData() {
        // First load uses the date column, sort state "1" and page 1, matching mCurrentType's
        // default of DATE.
        getPresenter().getWholesalerProfit("1","1",this.wholesalerId,mCurrentPage);
    }

    @Override
    public void setListener() {
        mRLDate.setOnClickListener(this);
        mRLMoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relative_date:
                // Switching columns returns both headers to their normal state before the clicked
                // one toggles, so only one header shows a direction.
                if (mCurrentType != DATE) {
                    reset();
                    mCurrentType = DATE;
                }
                mRLDate.changeStateFirstUp();
                // A new sort order restarts paging, so showList clears the old rows when page 1
                // comes back.
                mCurrentPage = 1;
                getPresenter().getWholesalerProfit("1",mRLDate.getSortState(),wholesalerId,mCurrentPage);
                break;

            case R.id.relative_money:
                if (mCurrentType != MONEY) {
                    reset();
                    mCurrentType = MONEY;
                }
                mRLMoney.changeStateFirstUp();
                mCurrentPage = 1;
                getPresenter().getWholesalerProfit("2",mRLMoney.getSortState(),wholesalerId,mCurrentPage);
                break;
        }
    }


    private void reset(){
        mRLMoney.setmSortNormal(true);
        mRLDate.setmSortNormal(true);
    }
    @Override
    public WholesalerProfitPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new WholesalerProfitPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void showList(List<WholesalerProfitBean> data) {
        // Page 1 replaces the list and later pages append, e.g. page 2's rows go below page 1's.
        if(mCurrentPage == 1){
            mDataLs.clear();
        }
        if (!ListUtils.isEmpty(data)) {
            mDataLs.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
        // Ten rows counts as a full page: a page of 7 rows or none stops load-more, a page of 10
        // leaves it on.
        if (ListUtils.isEmpty(data) || data.size() < 10) {
            mRefreshListView.setHasMoreData(false, "暂无更多明细");
        } else {
            mRefreshListView.setHasMoreData(true, "暂无更多明细");
        }
    }


    @Override
    public void onFinishRefresh() {
        loadComplete();
    }

    /**
     * Ends both the top and the bottom loading states, whichever one was started.
     */
    private void loadComplete() {
        mRefreshListView.onPullDownRefreshComplete();
        mRefreshListView.onPullUpRefreshComplete();
    }

    public static void start(Context context,String phone){
        Intent intent = new Intent(context,WholesaleProfitActivity.class);
        intent.putExtra("phoneNum",phone);
        context.startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before the request so the presenter fetches the next page for whichever column
        // and direction are active.
        mCurrentPage ++;
        if(mCurrentType == DATE){
            getPresenter().getWholesalerProfit("1", mRLDate.getSortState(),wholesalerId,mCurrentPage);
        }else{
            //点金额了
            getPresenter().getWholesalerProfit("2", mRLMoney.getSortState(),wholesalerId,mCurrentPage);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loading more from the bottom takes the same next-page path.
        onPullDownToRefresh(refreshView);
    }
}
