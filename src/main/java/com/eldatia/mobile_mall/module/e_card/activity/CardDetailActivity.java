/*
 * Shows a paged, pull-to-refresh list of card-balance detail entries, filtered by a radio-group
 * time range. bindData creates the adapter over mDatas and requests the first page for range "0"
 * through mPresenter, which must already exist through getPresenter. Pull-down reloads page one
 * for the current mTime, pull-up fetches the next page, and a radio change starts a programmatic
 * pull-down. Results come back through onCardDetail, which clears or appends rows, or through
 * onCardDetailFail; either one stops both refresh indicators.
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
import com.eldatia.mobile_mall.module.e_card.adapter.CardDetailAdapter;
import com.eldatia.mobile_mall.module.e_card.presenter.CardDetailPresenter;
import com.eldatia.mobile_mall.module.e_card.view.ICardDetailView;
import com.torsanix.model.user_entity.CardDetailBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包金额明细
 */
public class CardDetailActivity extends BasicActivity implements ICardDetailView, PullToRefreshBase.OnRefreshListener<ListView> {
    private RadioGroup mRadioGroup;
    private LinearLayout mEmptyView;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private TextView mTipView; // 底部提示的空数据界面的文本提示
    private CardDetailAdapter mAdapter;
    /**
     * This backing list is shared with mAdapter and changed in place, so notifyDataSetChanged is
     * enough to redraw it.
     */
    private ArrayList<CardDetailBean.CardDetailEntity> mDatas;

    /**
     * The time-range code is "0" today, "1" week, "2" month, "3" all, taken from the checked radio
     * id. It starts at "0".
     */
    private String mTime;
    /**
     * Created lazily by getPresenter and used by bindData and the refresh callbacks.
     */
    private CardDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_card_detail);
    }

    @Override
    public void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mEmptyView = (LinearLayout) findViewById(R.id.empty_view);
        // Hidden until onCardDetail attaches it as the list's empty view after the first response.
        mEmptyView.setVisibility(View.GONE);
        TextView bottomTipTv = (TextView) findViewById(R.id.tv_tips);
        mTipView = bottomTipTv;
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
        // Allows loading more at the list bottom, which calls onPullUpToRefresh.
        mPullRefreshListView.setScrollLoadEnabled(true);
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(0);
        TextView subTipView = (TextView) findViewById(R.id.tv_sub_tips);
        // This view is optional in the layout, hence the null check.
        if (subTipView != null) subTipView.setVisibility(View.GONE);
    }

    @Override
    public void bindData() {
        setTitle("卡包金额明细");
        mTipView.setText("抱歉，暂无相关明细");
        mDatas = new ArrayList<>();

        mAdapter = new CardDetailAdapter(this, mDatas, R.layout.item_card_detail);
        mListView.setAdapter(mAdapter);

        mTime = "0";
        mPresenter.getFirstData(true, mTime);
    }

    @Override
    public void setListener() {
        mPullRefreshListView.setOnRefreshListener(this);
        TextView tvRecord = getTopRightTv();
        // Visibility is not changed here, so whether this link shows depends on the view's initial
        // state.
        tvRecord.setText("提现记录");
        tvRecord.setTextColor(Color.parseColor("#333333"));
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session id is read at click time, so the records page uses the current
                // login.
                String url = UrlUtil.withdrawRecord(UserOperation.getInstance().getSessionId());
                ShowHtml5Activity.startMe(CardDetailActivity.this, "提现记录", url);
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
                }
                // Reloads through a programmatic pull-down, so the request goes through
                // onPullDownToRefresh with the updated mTime.
                mPullRefreshListView.doPullRefreshing(true, 0);
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) mPresenter = new CardDetailPresenter(this, this);
        return mPresenter;
    }

    @Override
    public void onCardDetail(List<CardDetailBean.CardDetailEntity> list, int currentPage) {
        // Ends both indicators, since either a pull-down or a pull-up could have started this
        // load.
        loadComplete();
        // Page 1 or lower resets the list and higher pages append. For example, page 2 with 4
        // entries adds them below the rows of page 1.
        if (currentPage <= 1) {
            mDatas.clear();
        }
        if (!ListUtils.isEmpty(list)) {
            mDatas.addAll(list);
        }
        // An empty page, or one with fewer than PAGE_SIZE entries, ends paging and shows the
        // no-more footer. A full page leaves loading on, so another pull-up may come back empty.
        if (ListUtils.isEmpty(list) || list.size() < CardDetailPresenter.PAGE_SIZE) {
            mPullRefreshListView.setHasMoreData(false, "暂无更多明细");
        }
        // Attached on the first response, so an empty result then shows the tip view.
        if(mListView.getEmptyView() == null) mListView.setEmptyView(mEmptyView);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCardDetailFail() {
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
        // The range is not passed here, so the presenter must reuse the one from the last
        // getFirstData call.
        mPresenter.getMoreDatas();
    }

    /**
     * Starts the screen with no extras and without a login check.
     */
    public static void startMe(Context context){
        context.startActivity(new Intent(context, CardDetailActivity.class));
    }
}
