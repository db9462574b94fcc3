/*
 * Lists commission detail rows and their period total for either business commission (type 1) or
 * sales commission (type 2), the type coming from the "type" extra set by start. ProfitPresenter
 * loads a first page through getProfitData or a further page through getMoreData and calls back
 * showProfit or showSaleProfit, both filling the same mDataLs that both adapters share. The period
 * buttons and the month picker store their period code and year in mCurrentTime and mYear, which
 * onPullUpToRefresh reuses so scroll-loading stays on the chosen period. Only scroll-loading is
 * enabled; pull-down refresh is off.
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
import com.eldatia.mobile_mall.module.profit_manager.adapter.BusinessProfitAdapter;
import com.eldatia.mobile_mall.module.profit_manager.adapter.SaleProfitAdapter;
import com.eldatia.mobile_mall.module.profit_manager.presenter.ProfitPresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.IProfitView;
import com.eldatia.mobile_mall.module.seller_manager.activity.GoodsResearchedActivity;
import com.torsanix.model.profit_entity.BusinessProfit;
import com.torsanix.model.profit_entity.BusinessProfitBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务提成(销售提成明细)
 */

public class BusinessProfitActivity extends BasicActivity implements IProfitView, PullToRefreshBase.OnRefreshListener {

    private TextView mTotalHintTv;
    private TextView mTotalProfitTv;
    private ListView mListView;
    private PullToRefreshListView mRefreshListView;
    private List<BusinessProfit.ProfitListBean> mDataLs;
    private BusinessProfitAdapter mAdapter;
    private ProfitPresenter mPresenter;
    private TextView m0Day;
    private TextView m7Days;
    private TextView m30Days;
    private TextView mMoreDays;
    /**
     * Holds BUSINESS or SALE; stays 0 until getDataFromIntent reads the extra.
     */
    private int mType;
    private int BUSINESS = 1;
    private  int SALE = 2;
    private SaleProfitAdapter mSaleProfitAdapter;
    private String mCurrentTime;
    /**
     * Last bean passed to showProfit, read when the forgetZhifu view is clicked.
     */
    BusinessProfitBean mProfitBean;
    private String mYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_business_profit);
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        m0Day = (TextView) findViewById(R.id.tv_day_0);
        m7Days = (TextView) findViewById(R.id.tv_day_7);
        m30Days = (TextView) findViewById(R.id.tv_day_30);
        mMoreDays = (TextView) findViewById(R.id.tv_day_more);
        mTotalProfitTv = (TextView) findViewById(R.id.tv_total_profit);
        mTotalHintTv = (TextView) findViewById(R.id.tv_total_hint);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.business_listview);
        mRefreshListView.setScrollLoadEnabled(true);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setPullRefreshEnabled(false);
        mListView = mRefreshListView.getRefreshableView();
        mDataLs = new ArrayList<>();
        mListView.setSelector(R.color.transparent);
        mAdapter = new BusinessProfitAdapter(this, mDataLs);
        // Both adapters wrap the same list, so whichever one is attached shows the rows added by
        // showProfit or showSaleProfit.
        mSaleProfitAdapter = new SaleProfitAdapter(this, mDataLs);
        // This test reads mType, so getDataFromIntent must already have run; with mType still 0
        // the check fails and the sale adapter and sale labels are used.
        if (mType == BUSINESS) {
            mListView.setAdapter(mAdapter);
            mTotalHintTv.setText("当前时间段业务提成合计");
            title.setText("业务提成明细");
        }else{
            mListView.setAdapter(mSaleProfitAdapter);
            mTotalHintTv.setText("当前时间段销售提成合计");
            title.setText("销售提成明细");
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // A missing extra falls back to BUSINESS.
        mType = intent.getIntExtra("type", BUSINESS);

    }

    @Override
    public void bindData() {
        // This matches tapping tv_day_0, and keeps the same period code and year for scroll-loads.
        mCurrentTime = "0";
        mYear = "";
        getPresenter().getProfitData(mType,"0","");
    }

    @Override
    public void setListener() {
        m0Day.setOnClickListener(this);
        m7Days.setOnClickListener(this);
        m30Days.setOnClickListener(this);
        mMoreDays.setOnClickListener(this);
    }

    @Override
    public ProfitPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ProfitPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int clickId = view.getId();
        switch (clickId) {
            case R.id.tv_day_0:
                // The three fixed buttons send period codes "0", "1" and "2", always with an empty
                // year; the picker instead sends the chosen month number and its year.
                mCurrentTime = "0";
                mYear = "";
                getPresenter().getProfitData(mType,"0","");
                break;
            case R.id.tv_day_7:
                mCurrentTime = "1";
                mYear = "";
                getPresenter().getProfitData(mType,"1","");
                break;
            case R.id.tv_day_30:
                mCurrentTime = "2";
                mYear = "";
                getPresenter().getProfitData(mType,"2","");
                break;
            case R.id.tv_day_more:
                // A new dialog is built on every tap and kept in the dialog field so the callback
                // can dismiss it after the request is sent.
                dialog = new SelectTimeDialog(this);
                dialog.show();
                dialog.setCallback(new SelectTimeDialog.CallBack() {
                    @Override
                    public void onSelected(int month, String year) {
                        // Saved so onPullUpToRefresh asks for further pages with the same month
                        // and year.
                        mCurrentTime = month+"";
                        mYear = year;
                        getPresenter().getProfitData(mType,month+"",year);
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.forgetZhifu:
                GoodsResearchedActivity.startMe(this,mProfitBean.getData().getServiceCode(),mProfitBean.getData().getServiceName());
                break;
        }
    }
    SelectTimeDialog dialog;

    @Override
    public void showProfit(BusinessProfitBean bean) {
        mProfitBean = bean;
        // The total arrives as a string and is parsed with Double.valueOf, which throws
        // NumberFormatException on non-numeric text; for example "12.5" is shown as "12.50".
        mTotalProfitTv.setText(String.format("%.2f", Double.valueOf(bean.getData().getTotalProfit())));
        // When the presenter reports page 1 the old rows are dropped; rows from later pages are
        // appended.
        if (mPresenter.getCurrentPage() == 1) {
            mDataLs.clear();
        }
        if (!ListUtils.isEmpty(bean.getData().getProfitList()))
            mDataLs.addAll(bean.getData().getProfitList());
        mAdapter.notifyDataSetChanged();
        // A page with fewer than 10 rows is taken as the last one: 7 rows turn scroll-loading off,
        // while exactly 10 leave it on so the next scroll asks for another page.
        if (ListUtils.isEmpty(bean.getData().getProfitList()) || bean.getData().getProfitList().size() < 10) {
            mRefreshListView.setHasMoreData(false, "暂无更多明细");
        } else {
            mRefreshListView.setHasMoreData(true, "暂无更多明细");
        }
    }

    @Override
    public void showSaleProfit(BusinessProfitBean bean) {
        mTotalProfitTv.setText(String.format("%.2f", Double.valueOf(bean.getData().getTotalProfit())));
        if (mPresenter.getCurrentPage() == 1) {
            mDataLs.clear();
        }
        if (!ListUtils.isEmpty(bean.getData().getProfitList()))
            mDataLs.addAll(bean.getData().getProfitList());
        // Unlike showProfit, this notifies the sale adapter and does not store the bean.
        mSaleProfitAdapter.notifyDataSetChanged();
        if (ListUtils.isEmpty(bean.getData().getProfitList()) || bean.getData().getProfitList().size() < 10) {
            mRefreshListView.setHasMoreData(false, "暂无更多明细");
        } else {
            mRefreshListView.setHasMoreData(true, "暂无更多明细");
        }
    }

    @Override
    public void onFinishRefresh() {
        // Closes both refresh indicators once a request finishes, so the loading footer stops.
        loadComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for the next page with the same type, period code and year as the last chosen
        // filter.
        getPresenter().getMoreData(mType,mCurrentTime,mYear);
    }

    private void loadComplete() {
        mRefreshListView.onPullDownRefreshComplete();
        mRefreshListView.onPullUpRefreshComplete();
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, BusinessProfitActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
