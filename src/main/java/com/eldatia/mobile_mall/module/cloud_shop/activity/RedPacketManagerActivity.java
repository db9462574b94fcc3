/*
 * Shows a shop's red packet dispatch summary and a paged list of dispatched packets, driven by
 * RedPacketManagerPresenter with the shop id taken from the intent. Count results arrive in
 * onCountMessage and fill a header inflated above the list, while list pages arrive in
 * onRedPacketList and are added to mDatas behind a HeaderAndFooterWrapper. Counts are re-requested
 * on every onResume. The first time a positive count is seen, share data is requested and a share
 * icon is overlaid on the screen; the icon opens a dialog whose text uses the stored count and
 * amount. Count failures go through the network-error reload path, while list failures are retried
 * by pulling up.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.RedPacketManagerDialog;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.RedPacketManagerAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.RedPacketManagerPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IRedPacketManagerView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.RedPacketCountBean;
import com.torsanix.model.cloud_shop_entity.RedPacketItemBean;
import com.torsanix.model.share_entity.CloudShopShareBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: [ 红包管理 ]</p>
 */
public class RedPacketManagerActivity extends BasicActivity implements IRedPacketManagerView, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private View mTitleBar;
    private PullToRefreshRecyclerView pRRecyclerView;
    private String mShopId;
    private RecyclerView mRecyclerView;
    private RedPacketManagerAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    View mHeadView;
    private TextView tvTotalMoney;
    private TextView tvPacketLastMoney;
    private TextView tvPacketNum;
    private TextView tvPacketLast;
    private TextView tvHeadLabel;
    private View tvTuiPacket;
    /**
     * Set only when the count request fails, so reloadDataIfNetworkError knows to re-request
     * counts.
     */
    private boolean type_count_error = false;
    private boolean type_item_error = false;
    /**
     * Backing list handed to the adapter; it is changed in place here and the wrapper is notified
     * after each change.
     */
    private List<RedPacketItemBean> mDatas = new ArrayList<>();
    private RedPacketManagerPresenter mPresenter;
    private FrameLayout mFlBody;
    private RedPacketManagerDialog mShareDialog;
    /**
     * count and amount keep the latest summary, so the share dialog text, built later on a tap,
     * uses the newest values.
     */
    private int count;
    private double amount;
    /**
     * Guards addShareView so the share icon is requested at most once per activity instance, even
     * though onResume refetches counts each time.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTransparent(false);
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_red_packet_manager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here refreshes the totals after returning from the rule screen; mPresenter is
        // only assigned in getPresenter, so that must have run before this point.
        mPresenter.getCountMessage();
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        pRRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pRRecyclerView);
        pRRecyclerView.setOnRefreshListener(this);
        mRecyclerView = pRRecyclerView.getRefreshableView();
        mAdapter = new RedPacketManagerAdapter(this, mDatas);
        // The adapter is wrapped so the summary head view can sit above the items; the wrapper,
        // not the adapter, is what the RecyclerView gets and what must be notified.
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                this, 1);
        itemDecoration.setDrawable(R.drawable.shape_recyclerview_dirver_10);
        mRecyclerView.addItemDecoration(itemDecoration);

        // The list is passed as parent only for layout params; the view is attached through the
        // wrapper's header, not to that parent.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.layout_red_packet_manager_head, pRRecyclerView, false);
        mFlBody = (FrameLayout) mHeadView.findViewById(R.id.fl_body);
        tvTuiPacket = mHeadView.findViewById(R.id.tv_tui_packet);
        tvTotalMoney = (TextView) mHeadView.findViewById(R.id.tv_total_money);
        tvPacketLastMoney = (TextView) mHeadView.findViewById(R.id.tv_packet_last_money);
        tvPacketNum = (TextView) mHeadView.findViewById(R.id.tv_packet_num);
        tvPacketLast = (TextView) mHeadView.findViewById(R.id.tv_packet_last);
        tvHeadLabel = (TextView) mHeadView.findViewById(R.id.tv_head_label);
        addMarginTopStatusBar(mHeadView.findViewById(R.id.linear_money_container));

        mHeaderAndWrapper.addHeaderView(mHeadView);
        // Scroll loading is given the wrapper, so the footer and load-more work on the same
        // adapter the list shows.
        pRRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShopId = intent.getStringExtra("shopId");
        // The presenter needs the shop id before any count, list or share request.
        mPresenter.setShopId(mShopId);
    }

    @Override
    public void bindData() {
        setTitle("红包管理");
        //页面头部适配
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        // Only pull-up is enabled, so further pages come through onPullUpToRefresh.
        pRRecyclerView.setPullRefreshEnabled(false);
        pRRecyclerView.setLoadingTxt("数据加载中...");
        // Puts the list into its loading state with the text set just above.
        pRRecyclerView.startLoading();
    }

    @Override
    public void setListener() {
        tvTuiPacket.setOnClickListener(this);
    }

    private void onScrollChanged(int l) {
        //背景色
        float f = Math.abs(l / (float) UIHelper.dip2px(100));
        if (f > 1) {
            f = 1;
        } else if (f < 0) {
            f = 0;
        }
        mTitleBar.setBackgroundColor(Color.argb((int) (f * 255), Color.red(0xfffc564e), Color.green(0xfffc564e), Color.blue(0xfffc564e)));

    }

    @Override
    public void onClick(View v) {
        if (v == tvTuiPacket) {
            // Opens the rule screen for this shop; the counts refresh in onResume on return.
            SetRedPacketRuleActivity.startMe(this, mShopId);
        }
    }

    @Override
    public RedPacketManagerPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new RedPacketManagerPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getFirstRedPacket();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMoreRedPacket();
    }

    @Override
    public void onMessageFail() {
        // Marks the count request as failed before showing the network error, so a retry
        // re-requests only the counts.
        type_count_error = true;
        onNetworkError();
    }

    @Override
    public void reloadDataIfNetworkError() {
        // List failures are not handled here; they are retried by pulling up after
        // onRedPacketListFail.
        if (type_count_error) {
            type_count_error = false;
            mPresenter.getCountMessage();
        }
    }

    @Override
    public void onCountMessage(RedPacketCountBean data) {
        this.amount = data.getAmount();
        this.count = data.getCount();
        tvTotalMoney.setText(StringUtils.convertPrice(amount, ""));
        tvPacketLastMoney.setText(data.getSurplusAmount());

        tvPacketNum.setText(String.valueOf(count));
        tvPacketLast.setText(data.getSurplusCount());
        // Example: a first response with count 0 adds nothing; a later onResume with count 3
        // requests share data once and clears isFirst.
        if (count > 0 && isFirst) {
            isFirst = false;
            addShareView();
        }
    }

    @Override
    public void onRedPacketListFail(int currentPage) {
        // Ends both refresh states and turns the footer into a pull-up retry prompt, keeping the
        // items already loaded.
        onPullLoadComplete();
        pRRecyclerView.setLoadingTxt(true, "加载数据失败，上拉重试");
    }

    @Override
    public void onRedPacketList(List<RedPacketItemBean> datas, int currentPage) {
        onPullLoadComplete();
        // Page 1 replaces the list, so the old items are cleared and the wrapper notified before
        // new items are added.
        if (currentPage == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(datas)) {
            if (currentPage == 1) {
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            // A page whose size differs from PAGE_SIZE is taken as the last one, so further
            // pull-up loading stops.
            if (datas.size() != RedPacketManagerPresenter.PAGE_SIZE) {
                pRRecyclerView.setHasMoreData(false, "暂无更多数据");
            }
            mDatas.addAll(datas);
            mHeaderAndWrapper.notifyDataSetChanged();
        } else if (mDatas.size() == 0) {
            pRRecyclerView.setHasMoreData(false, "暂无更多数据");
        }

        // An empty list overrides the footer with the no-records message and hides the head label
        // above the list.
        if (ListUtils.isEmpty(mDatas)) {
            pRRecyclerView.setHasMoreData(false, "暂无派发红包记录");
            tvHeadLabel.setVisibility(View.GONE);
        } else {
            tvHeadLabel.setVisibility(View.VISIBLE);
        }
    }

    private void addShareView() {
        mPresenter.getShareData();
    }

    @Override
    public void onGetShareData(final CloudShopShareBean data) {
        // Posting waits until fl_body is laid out, so getHeight returns its measured height for
        // placing the icon.
        mFlBody.post(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = new ImageView(RedPacketManagerActivity.this);
                imageView.setImageResource(R.drawable.icon_red_packet_share_dialog);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP | Gravity.END;
                // The icon's top margin is fl_body's height plus 7dp, and it sits 12dp from the
                // right; it is added over the activity content, not inside the list.
                params.topMargin = mFlBody.getHeight() + UIHelper.dip2px(7);
                params.rightMargin = UIHelper.dip2px(12);
                addContentView(imageView, params);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is created once and reused; the shop id, share data and text
                        // are set again on every tap.
                        if (mShareDialog == null) {
                            mShareDialog = new RedPacketManagerDialog(RedPacketManagerActivity.this);
                        }
                        mShareDialog.setData(mShopId, data);
                        // The per-packet amount is amount / count; for example, count 5 and amount
                        // 50.0 give "前5名" and 10.0 in the highlighted font.
                        mShareDialog.setContent(String.format("前%s名下单的好友可获得<font color='#f7332b'>%s</font>元现金红包，<br>APP可提现，赶快邀请好友下单吧~", count, amount / count));
                        mShareDialog.show();
                    }
                });
            }
        });
    }

    private void onPullLoadComplete() {
        // Both refresh states are ended, so whichever gesture started the load stops.
        pRRecyclerView.onPullUpRefreshComplete();
        pRRecyclerView.onPullDownRefreshComplete();
    }

    /**
     * Starts this screen with the shop id that getDataFromIntent reads back under the same
     * "shopId" key.
     */
    public static void startMe(Context context, String shopId) {
        Intent intent = new Intent(context, RedPacketManagerActivity.class);
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }
}
