/*
 * Shows the screen that follows a successful payment: a header with the pay method and amount sits
 * above a two-column grid of recommended products, with an optional game icon over it. The launch
 * helpers put the order id, order type and flags into the intent, getDataFromIntent reads them,
 * and bindData asks PayOrderResultPresenter for the pay result and the share info of that order.
 * The presenter answers through the IPayOrderResultView callbacks, which fill the header and grid,
 * open red-packet screens or share dialogs, and show or hide the game icon. Completing, viewing
 * orders and pressing back also call EventManager.refreshProduct.
 */
package com.eldatia.mobile_mall.module.pay.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.app_manager.PermissionManager;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.HasHeadDividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.FreePdcShareDialog;
import com.eldatia.mobile_mall.module.collage.dialog.CollageShareDialog;
import com.eldatia.mobile_mall.module.collage.dialog.ShareImageDialog;
import com.eldatia.mobile_mall.module.collage.widget.ShareFreeBuyImageView;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.o2o.group.GroupBuyDetailActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.WarehouseProductListAdapter;
import com.eldatia.mobile_mall.module.order.activity.OrderManagerActivity;
import com.eldatia.mobile_mall.module.pay.presenter.PayOrderResultPresenter;
import com.eldatia.mobile_mall.module.pay.view.IPayOrderResultView;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.red_packet.activity.CommonRedPacketActivity;
import com.eldatia.mobile_mall.module.red_packet.activity.SingleZPEntranceActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.pay_entity.PayOrderResultEntity;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.red_packet.RedPacketEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PayOrderResultActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener<RecyclerView>,
        IPayOrderResultView {

    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_ORDER_TYPE = "order_type";
    public static final String EXTRA_FROM_ORDER = "from_order";
    public static final String EXTRA_SHOW_GAME = "show_game";
    public static final int TYPE_ELDATIA = 0;//直电订单
    public static final int TYPE_O2O = 1;//o2o订单
    private SimpleDraweeView mPlayGameIcon;
    private TextView mTvComplete, mTvPayStyle, mTvPayMoney, mTvSeeOrder, mTvGoBuy;
    private PullToRefreshRecyclerView mPullRecyclerView;
    private View mHeadView;
    private ImageView mIvScrollTop;
    private RecyclerView mRecyclerView;
    private List<ProductBean> mDatas;
    private WarehouseProductListAdapter mAdapter;
    private GridLayoutManager gridLayoutManager;
    private HasHeadDividerGridItemDecoration mDividerGrid;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private String mOrderId;
    private int mOrderType = TYPE_ELDATIA;
    private boolean mIsFromOrder;
    private PayOrderResultPresenter mPresenter;
    /**
     * Kept apart from mOrderId: only showGame sets it, and only the game click reads it.
     */
    private String orderId;
    private boolean mIsShowGame;

    /**
     * No from-order extra is written, so mIsFromOrder stays false and the see-order button opens
     * an order screen.
     */
    public static void startMe(Context context, int orderType, String orderId, boolean showGame) {
        Intent intent = new Intent(context, PayOrderResultActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_SHOW_GAME, showGame);
        context.startActivity(intent);
    }


    /**
     * No show-game extra is written, so mIsShowGame stays false and a red-packet answer without
     * packet types opens nothing.
     */
    public static void startFromOrderList(Context context, int orderType, String orderId) {
        Intent intent = new Intent(context, PayOrderResultActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_FROM_ORDER, true);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_pay_order_result);
    }

    @Override
    public void initView() {
        mPlayGameIcon = (SimpleDraweeView) findViewById(R.id.iv_game);
        mTvComplete = (TextView) findViewById(R.id.tv_complete);
        mIvScrollTop = (ImageView) findViewById(R.id.iv_scroll_top);
        mPullRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.refreshRecyclerView);
        // The header lives inside this list, so the pay method and amount also stay hidden until
        // onRecommendData makes the list visible.
        mPullRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView = mPullRecyclerView.getRefreshableView();
        gridLayoutManager = new GridLayoutManager(this, 2);
        mDividerGrid = new HasHeadDividerGridItemDecoration(this);
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(mDividerGrid);
        FrescoUtils.loadGifPicInApp(mPlayGameIcon, R.drawable.game);

        // Must run after mPullRecyclerView and mRecyclerView are assigned above, because it
        // attaches the wrapped adapter to them.
        initHeaderAndFooter();
    }

    private void initHeaderAndFooter() {
        // onRecommendData refills this same list in place and never assigns a new one.
        mDatas = new ArrayList<>();
        mAdapter = new WarehouseProductListAdapter(this, mDatas);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeadView = View.inflate(this, R.layout.layout_order_pay_ok_head, null);
        mTvPayStyle = (TextView) mHeadView.findViewById(R.id.tv_pay_style);
        mTvPayMoney = (TextView) mHeadView.findViewById(R.id.tv_pay_money);
        mTvSeeOrder = (TextView) mHeadView.findViewById(R.id.tv_see_order);
        mTvGoBuy = (TextView) mHeadView.findViewById(R.id.tv_go_home);
        // The header is added before the wrapper becomes the adapter, so the first layout already
        // contains it.
        mHeaderAndWrapper.addHeaderView(mHeadView);
        mPullRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mPullRecyclerView.setLoadingTxt("数据加载中...");
        mPullRecyclerView.setScrollLoadEnabled(false);
        mPullRecyclerView.setPullRefreshEnabled(false);//关闭下拉刷新
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Each extra is read only when present, so a missing one keeps the field default: a null
        // order id, TYPE_ELDATIA and false for both flags.
        if (intent.hasExtra(EXTRA_ORDER_ID)) {
            mOrderId = intent.getStringExtra(EXTRA_ORDER_ID);
        }

        if (intent.hasExtra(EXTRA_ORDER_TYPE)) {
            mOrderType = intent.getIntExtra(EXTRA_ORDER_TYPE, TYPE_ELDATIA);
        }

        if (intent.hasExtra(EXTRA_FROM_ORDER)) {
            mIsFromOrder = intent.getBooleanExtra(EXTRA_FROM_ORDER, false);
        }
        if (intent.hasExtra(EXTRA_SHOW_GAME)) {
            mIsShowGame = intent.getBooleanExtra(EXTRA_SHOW_GAME, false);
        }
    }

    @Override
    public void bindData() {
        // Needs mAdapter from initView and mPresenter from getPresenter to exist already. The O2O
        // flag is set before both requests go out, so they already see it.
        mAdapter.setIsO2o(mOrderType == TYPE_O2O);
        mPresenter.setO2o(mOrderType == TYPE_O2O);
        mPresenter.getPayResult(mOrderId);
        mPresenter.getShareInfo(mOrderId);
        setPageTitle("支付成功页");
    }

    @Override
    public void setListener() {
        mPlayGameIcon.setOnClickListener(this);
        mTvSeeOrder.setOnClickListener(this);
        mTvGoBuy.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mIvScrollTop.setOnClickListener(this);
        mPullRecyclerView.setOnRefreshListener(this);
        mPullRecyclerView.startLoading();// 自动加载
        mPullRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses only while a fling settles; it resumes when scrolling stops
                // or while the finger drags.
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

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // GridLayoutManager extends LinearLayoutManager, so the cast holds. The top button
                // shows once the first visible position is 9 or more; at position 8 it stays
                // hidden.
                if (((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 8) {
                    //展示滚动置顶按钮
                    mIvScrollTop.setVisibility(View.VISIBLE);
                } else {
                    //隐藏
                    mIvScrollTop.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_game:
                // The game page gets the current session id and the order id that showGame stored.
                ShowHtml5Activity.startMe(this, "大转盘抽奖", "https://m.mall.example/turntable.html?sessionId=" + UserOperation.getInstance().getSessionId() + "&orderId=" + orderId);
                break;
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                // Hidden at once instead of waiting for onScrolled to hide it.
                mIvScrollTop.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_complete:
                finish();
                EventManager.refreshProduct();
                break;
            case R.id.tv_see_order:
                // The target depends on whether ActivityManager still holds O2oHomeActivity. When
                // the page was opened from the order list, no new screen starts and the page only
                // finishes.
                if (ActivityManager.getInstance().isContainsActivity(O2oHomeActivity.class.getSimpleName())) {
                    if (!mIsFromOrder) {
                        Intent intent = new Intent(this, O2oHomeActivity.class);
                        intent.putExtra("fragment", 3);
                        intent.putExtra("tabIndex", 3);
                        startActivity(intent);
                    }
                } else {
                    if (!mIsFromOrder) {
                        OrderManagerActivity.startMe(this, 3);
                    }
                }
                EventManager.refreshProduct();
                finish();
                break;
            case R.id.tv_go_home:
                // Uses the same stack check as see-order to choose the O2O home or the main
                // screen. Unlike the other exits, this one sends no refresh event.
                if (ActivityManager.getInstance().isContainsActivity(O2oHomeActivity.class.getSimpleName())) {
                    O2oHomeActivity.startMe(this, 0);
                } else {
                    MainActivity.startMe(this, 0);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the same refresh event as the complete button, after the default back
        // handling.
        super.onBackPressed();
        EventManager.refreshProduct();
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and cached. bindData and reloadDataIfNetworkError use mPresenter directly,
        // so this must have run before them.
        if (mPresenter == null) {
            mPresenter = new PayOrderResultPresenter(this, this);
        }
        return mPresenter;
    }

    private void loadComplete() {
        mPullRecyclerView.onPullUpRefreshComplete();
        mPullRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Only the pay result is requested again; the share info is not.
        mPresenter.getPayResult(mOrderId);
    }

    @Override
    public void showGame(String orderId) {
        this.orderId = orderId;
        mPlayGameIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGame() {
        // INVISIBLE keeps the icon's layout space, so nothing around it shifts.
        mPlayGameIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPayResultData(PayOrderResultEntity.PayOrderResultBean bean) {
        // A null bean leaves the header texts as the layout set them.
        if (bean != null) {
            mTvPayStyle.setText(bean.getPayType());
            // The amount is formatted by StringUtils.convertPrice with the yuan sign.
            mTvPayMoney.setText(StringUtils.convertPrice(bean.getPayMoney(), "¥"));
        }
    }

    @Override
    public void onRecommendData(List<ProductBean> beanList) {
        // The list is shown even for a null answer, which reveals the header with the pay details.
        mPullRecyclerView.setVisibility(View.VISIBLE);
        if (beanList != null) {
            // A null list leaves the grid unchanged. An empty list clears it. A filled list
            // replaces the old items instead of appending.
            mDatas.clear();
            if (!ListUtils.isEmpty(beanList)) {
                mDatas.addAll(beanList);
            }
            // The first batch is final, so no further page is ever requested.
            mPullRecyclerView.setHasMoreData(false, "暂无更多推荐");
            mHeaderAndWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void onQueryRedPacket(RedPacketEntity.DataBean redPacketEntity) {
        // Any error while serializing for the report is swallowed, so red-packet handling still
        // runs.
        try {
            reportBusinessException(mOrderId, JSON.toJSONString(redPacketEntity));
        } catch (Exception e) {
        }
        int packetType[] = redPacketEntity.getPacketType();
        // Each packet type starts its own CommonRedPacketActivity: with two types, two screens
        // open and the second ends on top.
        if (packetType.length > 0) {
            for (int type : packetType) {
                CommonRedPacketActivity.startMe(this, type, mIsShowGame, mOrderId);
            }
        } else {
            // With no packet types, only the show-game flag decides whether the single turntable
            // entrance opens.
            if (mIsShowGame) {
                SingleZPEntranceActivity.startMe(this, mOrderId);
            }
        }
    }

    /**
     * Held as a field so the creation callbacks can clear the same view once they finish.
     */
    ShareFreeBuyImageView shareImageView;

    @Override
    public void onShareInfo(final ShareInfoBean bean) {
        // Needs a non-null activity info. The sale type is compared with equals on the literal, so
        // a null sale type falls through to the last branch.
        if ("19".equals(bean.getActivityInfo().getSaleType()) || "21".equals(bean.getActivityInfo().getSaleType())) {
            FreePdcShareDialog dialog = new FreePdcShareDialog(this);
            // The remaining invitations are invitePeoples minus invitedPeoples, made a string by
            // concatenation; for example, 5 and 2 give "3".
            dialog.setRemainValue(bean.getActivityInfo().getSaleEarningArea().getUserReceiveCountdownTime(), bean.getActivityInfo().getSaleEarningArea().getInvitePeoples() - bean.getActivityInfo().getSaleEarningArea().getInvitedPeoples() + "", bean.getActivityInfo().getSaleType());
            dialog.hideByType("QQ空间", "QQ好友", "复制链接");
            dialog.setShareInfoBean(bean);
        } else if ("24".equals(bean.getActivityInfo().getSaleType())) {
            // The static refresh flag is set before the group-buy detail opens.
            ProductDetailActivity.IS_REFRESH = true;
            GroupBuyDetailActivity.startMe(this, mOrderId);
        } else {
            // Every other sale type, null included, goes to the collage share dialog.
            CollageShareDialog dialog = new CollageShareDialog(this);
            dialog.share(bean, null);
        }
    }

    @Override
    public void handlerShare(String url, ShareInfoBean bean) {
        handleShareImage(bean, url);
    }

    private void handleShareImage(final ShareInfoBean bean, String url) {

        // The storage permission is checked first. Without it the user gets a toast and no image
        // is made.
        if (PermissionManager.getInstance().lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.show(this, "需要在系统“权限”中打开“存储”开关，才能生成图片并保存");
            return;
        }

        if (bean != null) {
            // Each call builds a new view and replaces the previous one held in the field.
            shareImageView = new ShareFreeBuyImageView(this, bean);
            shareImageView.setmShortUrl(url);
            shareImageView.startCreateImageAndSave(new ShareFreeBuyImageView.ActionListener() {
                @Override
                public void createStart() {
                    ToastUtils.show(PayOrderResultActivity.this, "正在生成图片");
                    // The loading view shown here is hidden again in both createFail and
                    // createSuccess.
                    PayOrderResultActivity.this.showPageLoadingView();
                }

                @Override
                public void createFail() {
                    ToastUtils.show(PayOrderResultActivity.this, "生成图片失败");
                    shareImageView.clear();
                    PayOrderResultActivity.this.hidePageLoadingView();
                }

                @Override
                public void createSuccess(String path) {
                    // Loading is hidden before the dialog with the saved image path opens. The
                    // view is cleared afterwards.
                    PayOrderResultActivity.this.hidePageLoadingView();
                    new ShareImageDialog(PayOrderResultActivity.this, path, null).show();
                    shareImageView.clear();
                }
            });


        } else {
            // A null bean gets a toast and no image is created.
            ToastUtils.show(this, "生成图片所需信息为空");
        }
    }

    @Deprecated
    private void reportBusinessException(String params, String responseData) {
    }
}
