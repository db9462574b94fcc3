/*
 * Shows one shop's tiered reward records as a paged pull-to-refresh list, under a header with the
 * total amount and filtered by a day range picked from four radio buttons. startMe puts shopId and
 * totalMoney in the intent; getDataFromIntent passes the shop id to the presenter, and bindData
 * builds the list, shows the total and asks for page one of today's records. The presenter answers
 * through onLadderRewardList or onLadderRewaradError with the page number. Pulling down reloads
 * page one, pulling up asks for the next page, and a new radio choice sets the range and then
 * starts a pull-down refresh.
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
import com.eldatia.mobile_mall.module.partner.presenter.CopartnerRewardDetailPresenter;
import com.eldatia.mobile_mall.module.partner.view.ICopartnerRewardDetailView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.partner_entity.LadderRewardBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

/**
 * 描述: 阶梯奖励明细
 */
public class CopartnerRewardDetailActivity extends BasicActivity implements ICopartnerRewardDetailView,PullToRefreshBase.OnRefreshListener<RecyclerView> {
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;
    @BindView(R.id.ladder_reward_money)
    TextView ladderRewardMoney;

    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.rb_today)
    RadioButton rbToday;
    @BindView(R.id.rb_week)
    RadioButton rbWeek;
    @BindView(R.id.rb_all)
    RadioButton rbAll;

    /**
     * Set only in getPresenter; getDataFromIntent, bindData and the listeners read this field
     * directly, so getPresenter must have run before them or they fail on null.
     */
    private CopartnerRewardDetailPresenter mPresenter;
    private LadderRewardAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Amount string from the intent, read only to fill the header text in bindData.
     */
    private String totalMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_copartner_reward_detail);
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
                // The day range goes to the presenter as a string: "30" for a month, "7" for a
                // week, "0" for today, and empty for all records.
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
                // Runs the pull-down refresh at once, which goes through onPullDownToRefresh and
                // reloads page one under the range just set.
                refreshRecyclerView.doPullRefreshing(true, 0L);
            }
        });
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        String shopId = intent.getStringExtra("shopId");
        totalMoney = intent.getStringExtra("totalMoney");
        mPresenter.setShopId(shopId);
    }

    @Override
    public void bindData() {
        setTitle("阶梯奖励明细");
        mRecyclerView = refreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, 0, 0, UIHelper.dip2px(5));
        mRecyclerView.addItemDecoration(spaceItemDecoration);

        mAdapter = new LadderRewardAdapter(this);
        // The same wrapper goes to setScrollLoadEnabled and to the RecyclerView, so the refresh
        // view and the list work on one adapter that also carries the no-data layout.
        HeaderAndFooterV2Wrapper wrapper = new HeaderAndFooterV2Wrapper(mAdapter);
        wrapper.setEmptyLayoutId(R.layout.layout_no_data_empty);
        refreshRecyclerView.setScrollLoadEnabled(true, wrapper);
        mRecyclerView.setAdapter(wrapper);

        ladderRewardMoney.setText("¥"+ StringUtils.formatPrice(totalMoney));
        // The range starts at "0", today's value. Setting it here does not fire the radio
        // listener, so the first load is asked for directly, with true as on network-error reload
        // rather than the false that pull-down sends.
        mPresenter.setSearchDays("0");
        mPresenter.getFirstData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public CopartnerRewardDetailPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CopartnerRewardDetailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onLadderRewardList(List<LadderRewardBean> ladderRewardBeen, boolean hasNextPage, int currentPage) {
        // currentPage goes to the adapter with the rows, and hasNextPage tells the refresh view
        // whether more can be loaded, with the text to show once nothing is left.
        mAdapter.setDatas(ladderRewardBeen,currentPage);
        refreshRecyclerView.setViewStatus(hasNextPage, "暂无更多明细");
    }

    @Override
    public void onLadderRewaradError(int currentPage) {
        // A failure on page one turns the whole screen to the network-error state, and
        // reloadDataIfNetworkError then restarts at page one; a failure on a later page only marks
        // the load-more as failed and keeps the rows already shown.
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
     * The extra keys must match those read in getDataFromIntent; totalMoney travels as a string
     * and is formatted only when shown.
     */
    public static void startMe(Context context, String shopId,String totalMoney){
        Intent intent = new Intent(context ,CopartnerRewardDetailActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("totalMoney", totalMoney);
        context.startActivity(intent);
    }

}
