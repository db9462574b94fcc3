/*
 * Shows the partner's total income records as a paged pull-to-refresh list, headed by the total
 * amount and filtered by a day range from four radio buttons. Only totalMoney comes in through the
 * intent, so, unlike the shop reward screen, no shop id is given to the presenter. bindData sets
 * up the list, shows the total and requests page one of today's records, and the presenter replies
 * through onLadderRewardList or onLadderRewaradError with the page number. Pull down reloads page
 * one, pull up fetches the next page, and a new radio choice resets the range and then triggers a
 * pull-down refresh.
 */
package com.eldatia.mobile_mall.module.partner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.SpaceItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterV2Wrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.partner.adapter.LadderRewardAdapter;
import com.eldatia.mobile_mall.module.partner.presenter.CopartnerTotalDetailPresenter;
import com.eldatia.mobile_mall.module.partner.view.ICopartnerRewardDetailView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.partner_entity.LadderRewardBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

/**
 * 描述: 合伙人总收入明细
 */
public class CopartnerTotalDetailActivity extends BasicActivity implements ICopartnerRewardDetailView, PullToRefreshBase.OnRefreshListener<RecyclerView> {


    @BindView(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;
    @BindView(R.id.ladder_reward_money)
    TextView ladderRewardMoney;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_today)
    RadioButton rbToday;
    @BindView(R.id.rb_week)
    RadioButton rbWeek;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.rb_all)
    RadioButton rbAll;

    /**
     * Created lazily by getPresenter; every other method uses this field without a null check, so
     * they rely on getPresenter having been called first.
     */
    private CopartnerTotalDetailPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private LadderRewardAdapter mAdapter;
    /**
     * Holds the total from the intent only for the header line in bindData.
     */
    private String mTotalMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_copartner_total_detail);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {
        refreshRecyclerView.setOnRefreshListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The range is sent as a day count in a string: "30" for a month, "7" for a week,
                // "0" for today, and empty for all records.
                switch (checkedId) {
                    case R.id.rb_month:
                        mPresenter.setSearchDays("30");
                        break;
                    case R.id.rb_today:
                        mPresenter.setSearchDays("0");
                        break;
                    case R.id.rb_week:
                        mPresenter.setSearchDays("7");
                        break;
                    case R.id.rb_all:
                        mPresenter.setSearchDays("");
                        break;
                }
                // Starting the refresh with no delay routes through onPullDownToRefresh, so page
                // one is fetched again for the newly chosen range.
                refreshRecyclerView.doPullRefreshing(true, 0L);
            }
        });
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mTotalMoney = intent.getStringExtra("totalMoney");
    }

    @Override
    public void bindData() {
        setTitle("合伙人总收入明细");
        mRecyclerView = refreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the fourth spacing value is nonzero: 5dp, turned into pixels for the screen
        // density.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, 0, 0, UIHelper.dip2px(5));
        mRecyclerView.addItemDecoration(spaceItemDecoration);

        mAdapter = new LadderRewardAdapter(this);
        // One wrapper instance serves both the refresh view's scroll loading and the RecyclerView,
        // and it carries the empty layout for a list with no rows.
        HeaderAndFooterV2Wrapper wrapper = new HeaderAndFooterV2Wrapper(mAdapter);
        wrapper.setEmptyLayoutId(R.layout.layout_no_data_empty);
        refreshRecyclerView.setScrollLoadEnabled(true, wrapper);
        mRecyclerView.setAdapter(wrapper);

        ladderRewardMoney.setText("¥" + StringUtils.formatPrice(mTotalMoney));
        // Begins on today's range; the radio listener does not run for this call, so
        // getFirstData(true) is made here, the same flag the network-error reload uses, while
        // pull-down passes false.
        mPresenter.setSearchDays("0");
        mPresenter.getFirstData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public CopartnerTotalDetailPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CopartnerTotalDetailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onLadderRewardList(List<LadderRewardBean> ladderRewardBeen, boolean hasNextPage, int currentPage) {
        // The adapter gets the page number with the rows; hasNextPage decides whether the refresh
        // view still offers more, showing the given text when it does not.
        mAdapter.setDatas(ladderRewardBeen, currentPage);
        refreshRecyclerView.setViewStatus(hasNextPage, "暂无更多明细");
    }

    @Override
    public void onLadderRewaradError(int currentPage) {
        // Only a page-one failure shows the full network-error state, which
        // reloadDataIfNetworkError answers by loading page one again; later pages just flag the
        // load-more as failed.
        if (currentPage == 1) {
            onNetworkError();
        } else {
            refreshRecyclerView.setFailStatus();
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstData(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getFirstData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMoreDatas();
    }

    /**
     * The key must match the one read in getDataFromIntent; the amount is carried as a string.
     */
    public static void startMe(Context context, String totalMoney) {
        Intent intent = new Intent(context, CopartnerTotalDetailActivity.class);
        intent.putExtra("totalMoney", totalMoney);
        context.startActivity(intent);
    }
}
