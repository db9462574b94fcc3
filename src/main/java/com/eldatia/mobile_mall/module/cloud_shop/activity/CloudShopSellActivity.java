/*
 * Shows one shop's earnings for a chosen month: a header with total, today's and monthly earnings
 * and a month picker, above a paged list of earning records. initView inflates the header and
 * prepares the list; bindData builds the month choices, wraps the adapter with the header and asks
 * the presenter for the first page. Every request sends mTvCheckTime's text as the month, so
 * picking a month rewrites that text and then starts a pull-down refresh. The presenter answers
 * through onGetCountSale, finishRefresh and onEmptyData, which mutate mData in place and notify
 * the adapter.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.SpaceItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.address_mag.widget.AreaSelectDialog;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.CloudShopSellAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.CloudShopSellPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopSellView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudShopOrderBean;
import com.torsanix.model.cloud_shop_entity.CloudShopSellBean;
import com.torsanix.utils.ext.ListUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CloudShopSellActivity extends BasicActivity implements ICloudShopSellView, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private PullToRefreshRecyclerView mPullRefreshListView;
    private RecyclerView mRecyclerView;
    private CloudShopSellAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private CloudShopSellPresenter mPresenter;
    /**
     * Handed to the adapter in bindData, then cleared and appended to in place, with
     * notifyDataSetChanged called after each change.
     */
    private List<CloudShopSellBean.CloudShopEarningInfo> mData = new ArrayList<>();

    private AreaSelectDialog bottomListDialog;

    /**
     * Month strings in "yyyy-MM" form, oldest first, filled once by setDateList and shown by the
     * month dialog.
     */
    private List<String> dataLists = new ArrayList<>();

    private TextView mTvTotalPrice;
    private TextView mTvToday;
    private TextView mTvCheckTime;
    private TextView mTvTotalNum;
    private LinearLayout mHeadView;

    private String shopId;
    /**
     * Value of the "type" extra, passed to the presenter in bindData before the first request.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_cloud_shop_sell);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        shopId = intent.getStringExtra("shopId");
        mType = intent.getStringExtra("type");
    }

    @Override
    public void initView() {
        // The header is inflated here and attached in bindData, so initView has to run first or
        // the header fields are null.
        mHeadView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_cloud_shop, null);
        mPullRefreshListView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);
        mTvTotalPrice = (TextView) mHeadView.findViewById(R.id.tv_total_price);
        mTvToday = (TextView) mHeadView.findViewById(R.id.tv_today);
        mTvCheckTime = (TextView) mHeadView.findViewById(R.id.tv_check_time);
        mTvTotalNum = (TextView) mHeadView.findViewById(R.id.tv_total_num);
        mRecyclerView = mPullRefreshListView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds spacing between rows, converting 1dp to pixels for the current screen.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, UIHelper.dip2px(1.0f)));
    }

    @Override
    public void bindData() {
        setTitle("销售情况");
        // Must come before the request below, because it writes the current month into
        // mTvCheckTime, and that text is the month sent to the presenter.
        setDateList();
        mAdapter = new CloudShopSellAdapter(this, R.layout.item_recyclerview_cloud_shop, mData);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndWrapper.setDataSetChangeObserver();
        mHeaderAndWrapper.addHeaderView(mHeadView);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        mPullRefreshListView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mPresenter.setType(mType);
        // The first load passes true, as the network retry does, while a pull-down passes false.
        mPresenter.getFirstEarningsInfo(mTvCheckTime.getText().toString(), shopId, true);
    }

    @Override
    public void setListener() {
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses while a fling settles and resumes once the list is idle or
                // being dragged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                }
            }
        });
    }

    /**
     * 设置月份
     */
    private void setDateList() {
        try {
            // Example: in March 2019 the list holds 2018-01 through 2018-12 and then 2019-01 to
            // 2019-03, 15 entries in all. If the current year were before 2018, the loop would not
            // run and the list would stay empty.
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
            int currentMonth = calendar.get(Calendar.MONTH) + 1;


            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            // Uses the same "yyyy-MM" shape as the dataLists entries, so the initial text matches
            // the last entry in the dialog.
            mTvCheckTime.setText(format.format(new Date(System.currentTimeMillis())));
            for (int i = 2018; i <= currentYear; i++) {
                if (i==currentYear){
                    for (int j=1;j<=currentMonth;j++){
                        if (j<10){
                            // Months below 10 get a leading zero, giving "2018-03" rather than
                            // "2018-3".
                            dataLists.add(i+"-0"+j);
                        }else {
                            dataLists.add(i+"-"+j);
                        }
                    }
                }else{
                    for (int j=1;j<=12;j++){
                        if (j<10){
                            dataLists.add(i+"-0"+j);
                        }else {
                            dataLists.add(i+"-"+j);
                        }
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v .getId()){
            case R.id.tv_check_time:
                // The dialog is built once on the first tap and reused, holding the dataLists
                // filled in bindData.
                if (bottomListDialog == null) {
                    bottomListDialog = new AreaSelectDialog(CloudShopSellActivity.this,"", dataLists,  new AreaSelectDialog.onDateListener() {
                        @Override
                        public void onDateSet(String date) {
                            // An empty selection is ignored; otherwise the text is set first so
                            // the refresh that follows reads the new month.
                            if (TextUtils.isEmpty(date))return;
                            mTvCheckTime.setText(date);
                            mPullRefreshListView.doPullRefreshing(true,0);
                        }
                    });
                }
                bottomListDialog.show();

                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CloudShopSellPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void viewRefreshSuccess(List<?> data) {

    }


    @Override
    public void viewLoadMoreSuccess(List<?> data) {

    }

    @Override
    public void onGetCountSale(CloudShopSellBean data,boolean isRefresh) {
        if (isRefresh){
            // On a refresh, old rows are dropped before the new page is appended.
            mData.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        //更新顶部数据
        try {
            // Each split index equals the label's length. "总收益（元）" is 6 characters, so indices 0
            // to 5 get the small style and the newline and amount get the bold one; the labels
            // below split at 4 and 3. Any exception while filling the header is swallowed, so the
            // list update below still runs.
            setNumText("总收益（元）\n" + data.getTotalEarnings(),6, mTvTotalPrice, R.style.tv_style_bold_15sp);
            setNumText("今日收益\n" + data.getTotalEarningsToDay(), 4,mTvToday, R.style.tv_style_bold_15sp);
            setNumText("总收益\n" + data.getTotalEarningsToMonth(), 3,mTvTotalNum, R.style.tv_style_bold_14sp);
        } catch (Exception e) {

        }
        if (!ListUtils.isEmpty(data.getCloudShopEarningInfos())) {
            //更新内容列表数据
            mData.addAll(data.getCloudShopEarningInfos());
            mAdapter.notifyDataSetChanged();
            // A page of 20 records means more may follow, while fewer, such as 12, marks the end.
            // An empty page shows the empty state on a refresh and the no-more message on
            // load-more.
            if (data.getCloudShopEarningInfos().size() < 20) {
                onNoMoreData();
            }
        } else {
            if (isRefresh) {
                onEmptyData();
            } else {
                //无更多数据提示
                onNoMoreData();
            }
        }
    }

    @Override
    public void viewRefreshFail() {

    }

    @Override
    public void viewLoadMoreFail() {

    }

    private void onNoMoreData() {
        mPullRefreshListView.setHasMoreData(false, "暂无更多数据");
    }

    /**
     * 结束刷新
     */
    @Override
    public void finishRefresh() {
        mPullRefreshListView.onPullDownRefreshComplete();
        // Both directions are completed because either a pull-down or a load-more may be the
        // request that just ended.
        mPullRefreshListView.onPullUpRefreshComplete();
    }

    /**
     * 处理空数据返回
     */
    @Override
    public void onEmptyData() {
        //界面显示空布局
        mData.clear();
        mAdapter.notifyDataSetChanged();
        // Turns off further loading and sets no footer text.
        mPullRefreshListView.setHasMoreData(false, "");
    }

    /**
     * Applies the 12sp style to characters before startSelection and textStyleBold from there to
     * the end; startSelection must not exceed the text length, or setSpan throws.
     */
    private void setNumText(String all,int startSelection,TextView view,int textStyleBold) {
        SpannableString num = new SpannableString(all);
        num.setSpan(new TextAppearanceSpan(this, R.style.tv_style_12sp), 0, startSelection,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        num.setSpan(new TextAppearanceSpan(this, textStyleBold), startSelection, num.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(num);
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Reloads the first page for the month shown, with the same arguments as bindData.
        mPresenter.getFirstEarningsInfo(mTvCheckTime.getText().toString(), shopId, true);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getFirstEarningsInfo(mTvCheckTime.getText().toString(), shopId, false);
    }

    /**
     * 加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Requests the next page for the month currently shown in mTvCheckTime.
        mPresenter.getMoreEarningsInfo(mTvCheckTime.getText().toString(), shopId);
    }

    /**
     * Puts shopId and type into the extras that getDataFromIntent reads back.
     */
    public static void stareMe(Context context, String shopId, String type) {
        Intent intent=new Intent(context, CloudShopSellActivity.class);
        intent.putExtra("shopId",shopId);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    public void showMonthEarning(CloudShopOrderBean cloudShopOrderBean) {

    }
}
