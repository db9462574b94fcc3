/*
 * Shows a paged, pull-to-refresh list of withdrawable-amount detail records, filtered by a time
 * range picked in a radio group. bindData builds the adapter over mDatas and asks the presenter
 * for the first page with range "0", so mPresenter must already exist through getPresenter by
 * then. Pull-down reloads the first page for the current mTime, pull-up asks for more, and a radio
 * change starts a programmatic pull-down. The presenter answers through onWalletDetail, which
 * replaces or appends rows, or through onWalletDetailFail; both end the refresh animations.
 */
package com.eldatia.mobile_mall.module.e_card.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.e_card.adapter.CanTakeDetailAdapter;
import com.eldatia.mobile_mall.module.e_card.presenter.CanTakeDetailPresenter;
import com.eldatia.mobile_mall.module.e_card.view.ICanTakeDetailView;
import com.torsanix.model.common_entity.WalletDetailBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可提现金额明细
 */
public class CanTakeDetailActivity extends BasicActivity implements ICanTakeDetailView, PullToRefreshBase.OnRefreshListener<ListView> {
    private RadioGroup mRadioGroup;
    private LinearLayout mEmptyView;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private TextView mTipView; // 底部提示的空数据界面的文本提示
    private CanTakeDetailAdapter mAdapter;
    /**
     * This backing list is shared with mAdapter and is cleared and refilled in place, so the
     * adapter picks up changes through notifyDataSetChanged.
     */
    private ArrayList<WalletDetailBean.WalletDetail> mDatas;

    /**
     * The range code sent to the presenter is set from the radio ids: "0" today, "1" week, "2"
     * month, "3" all. It starts at "0" in bindData.
     */
    private String mTime;
    /**
     * Created lazily in getPresenter, and null until that runs.
     */
    private CanTakeDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_can_take_detail);
    }

    @Override
    public void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mEmptyView = (LinearLayout) findViewById(R.id.empty_view);
        // Kept hidden until onWalletDetail attaches it as the list's empty view, so it never
        // flashes before the first response.
        mEmptyView.setVisibility(View.GONE);
        TextView bottomTipTv = (TextView) findViewById(R.id.tv_tips);
        mTipView = bottomTipTv;
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
        // Lets reaching the list bottom load more, which arrives as onPullUpToRefresh.
        mPullRefreshListView.setScrollLoadEnabled(true);
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(0);

        TextView subTipView = (TextView) findViewById(R.id.tv_sub_tips);
        // The layout may lack this view, hence the null check.
        if (subTipView != null) subTipView.setVisibility(View.GONE);
    }

    @Override
    public void bindData() {
        setTitle("可提现金额明细");
        mTipView.setText("抱歉，暂无相关明细");
        mDatas = new ArrayList<>();

        mAdapter = new CanTakeDetailAdapter(this, mDatas, R.layout.item_recyclerview_wallet_detail);
        mListView.setAdapter(mAdapter);

        mTime = "0";
        mPresenter.getFirstData(true, mTime);
    }

    @Override
    public void setListener() {
        mPullRefreshListView.setOnRefreshListener(this);
        // Made visible here because the link to the withdrawal records lives in the top-right
        // view.
        TextView tvRecord = getTopRightTv();
        tvRecord.setVisibility(View.VISIBLE);
        tvRecord.setText("提现记录");
        tvRecord.setTextColor(Color.parseColor("#333333"));
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is built from the session id at click time, so it reflects the current
                // login.
                String url = UrlUtil.withdrawRecord(UserOperation.getInstance().getSessionId());
                ShowHtml5Activity.startMe(CanTakeDetailActivity.this, "提现记录", url);
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_today :
                        mTime = "0";
                        break;
                    case R.id.rb_week :
                        mTime = "1";
                        break;
                    case R.id.rb_month :
                        mTime = "2";
                        break;
                    case R.id.rb_all :
                        mTime = "3";
                        break;
                    // An unknown id leaves mTime as it was but still triggers a refresh.
                    default:break;
                }
                // The reload goes through a programmatic pull-down, which shows the header and
                // reaches onPullDownToRefresh with the new mTime.
                mPullRefreshListView.doPullRefreshing(true, 0);
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) mPresenter = new CanTakeDetailPresenter(this, this);
        return mPresenter;
    }

    @Override
    public void onWalletDetail(List<WalletDetailBean.WalletDetail> list, int currentPage) {
        // Both header and footer animations are ended, since either one may have started this
        // load.
        loadComplete();
        // Page 1 or lower replaces the rows and later pages append. For example, page 1 with 5
        // rows shows exactly those 5, and page 2 with 5 rows adds them after the earlier ones.
        if (currentPage <= 1) {
            mDatas.clear();
        }
        if (!ListUtils.isEmpty(list)) {
            mDatas.addAll(list);
        }
        // An empty page, or one shorter than PAGE_SIZE, marks the end and shows the no-more
        // footer. A page of exactly PAGE_SIZE keeps loading enabled, so the next pull-up may
        // return an empty page.
        if (ListUtils.isEmpty(list) || list.size() < CanTakeDetailPresenter.PAGE_SIZE) {
            mPullRefreshListView.setHasMoreData(false, "暂无更多明细");
        }
        // The empty view is attached on the first response, so an empty result shows the tip
        // instead of a blank list.
        if(mListView.getEmptyView() == null) mListView.setEmptyView(mEmptyView);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onWalletDetailFail() {
        loadComplete();
    }

    private void loadComplete() {
        mPullRefreshListView.onPullUpRefreshComplete();
        mPullRefreshListView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.getFirstData(false, mTime);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No range is passed here, so the presenter has to keep the one given to getFirstData.
        mPresenter.getMoreDatas();
    }

    /**
     * Opens the screen with no extras and without a login check.
     */
    public static void startMe(Context context){
        context.startActivity(new Intent(context, CanTakeDetailActivity.class));
    }
}
