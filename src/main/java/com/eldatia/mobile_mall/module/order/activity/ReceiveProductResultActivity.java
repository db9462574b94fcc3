/*
 * Shows the page after receipt of goods is confirmed: a header with buttons to write a comment or
 * open the order, above a two-column grid of recommended products. getDataFromIntent takes the
 * order id, shop id, product list and an origin flag from extras written by startMe or
 * startFromOrderList. bindData asks the presenter for recommendations, which come back through
 * addDataForProducts. Pull refresh and load-more are both off, so the grid is filled once per
 * request. onClick closes the page, opens the comment or order detail screens, or goes home, and
 * some paths post EventManager events so other screens refresh.
 */
package com.eldatia.mobile_mall.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.HasHeadDividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.comment.activity.PublishCommentActivity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oOrderDetailActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.WarehouseProductListAdapter;
import com.eldatia.mobile_mall.module.order.presenter.ReceiveProductResultPresenter;
import com.eldatia.mobile_mall.module.order.view.IReceiveProductResultView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @类描述 确认收货成功页面
 */
public class ReceiveProductResultActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener<RecyclerView>, IReceiveProductResultView {
    /**
     * Keys for the extras read in getDataFromIntent; the two public ones can also be used by
     * callers.
     */
    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_FROM_ORDER = "from_order";
    private static final String EXTRA_PRODUCT_LIST = "product_list";
    private static final String EXTRA_SHOP_ID = "shop_id";
    private String shopId;
    private TextView mTvOrderDetail;
    private TextView mTvComplete;
    private PullToRefreshRecyclerView mPullRecyclerView;
    private RecyclerView mRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private WarehouseProductListAdapter mAdapter;
    private HasHeadDividerGridItemDecoration mDividerGrid;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private List<ProductBean> mDatas;
    private View mHeadView;
    private TextView mTvGoComment;
    private ReceiveProductResultPresenter mPresenter;
    private ImageView mIvScrollTop;
    /**
     * True only when the page is opened through startFromOrderList; it decides whether the finish
     * button posts an order status refresh.
     */
    private boolean mIsFromOrderList;
    /**
     * Products of the order, passed on unchanged to the comment screen.
     */
    private List<DingdanItemBean> products;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_receive_product_result);
    }

    @Override
    public void initView() {
        mTvComplete = findViewById(R.id.forgetZhifu);
        mTvComplete.setText("完成");
        mIvScrollTop = findViewById(R.id.iv_scroll_top);
        mPullRecyclerView = findViewById(R.id.refreshRecyclerView);
        // Kept invisible until the first recommendation answer arrives in addDataForProducts.
        mPullRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView = mPullRecyclerView.getRefreshableView();
        // The grid has two columns. The divider decoration is the header-aware variant, since the
        // wrapper puts the header view at position 0.
        gridLayoutManager = new GridLayoutManager(this, 2);
        mDividerGrid = new HasHeadDividerGridItemDecoration(this);
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(mDividerGrid);
        setTitle("交易成功页面");
        setPageTitle("交易成功页面");
        initHeaderAndFooter();
    }

    private void initHeaderAndFooter() {
        mDatas = new ArrayList<>();
        mAdapter = new WarehouseProductListAdapter(this, mDatas);
        mAdapter.setIsO2o(false);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeadView = View.inflate(this, R.layout.layout_order_received_head, null);
        mTvGoComment = mHeadView.findViewById(R.id.tv_comment);
        mTvOrderDetail = mHeadView.findViewById(R.id.tv_order_detail);
        mHeaderAndWrapper.addHeaderView(mHeadView);
        // The wrapper is first handed over with scroll loading enabled, and then scroll loading
        // and pull refresh are both switched off, so no gesture starts another request.
        mPullRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mPullRecyclerView.setLoadingTxt("数据加载中...");
        mPullRecyclerView.setScrollLoadEnabled(false);
        mPullRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }

    /**
     * Each extra is read only when present, so an absent one leaves its field at null or false.
     * The product list is cast unchecked from the serialized extra.
     */
    @Override
    public void getDataFromIntent(Intent intent) {
        if (intent.hasExtra(EXTRA_ORDER_ID)) {
            mOrderId = intent.getStringExtra(EXTRA_ORDER_ID);
        }
        if (intent.hasExtra(EXTRA_SHOP_ID)) {
            shopId = intent.getStringExtra(EXTRA_SHOP_ID);
        }
        if (intent.hasExtra(EXTRA_FROM_ORDER)) {
            mIsFromOrderList = intent.getBooleanExtra(EXTRA_FROM_ORDER, false);
        }
        if (intent.hasExtra(EXTRA_PRODUCT_LIST)) {
            products = (List<DingdanItemBean>) intent.getSerializableExtra(EXTRA_PRODUCT_LIST);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void bindData() {
        // Relies on mPresenter having been created through getPresenter before this runs, because
        // the field is used directly.
        mPresenter.getGuessDatas();
        setPageTitle("交易成功页面");
    }

    @Override
    public void setListener() {
        mTvGoComment.setOnClickListener(this);
        mTvOrderDetail.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mIvScrollTop.setOnClickListener(this);
        mPullRecyclerView.setOnRefreshListener(this);
        mPullRecyclerView.startLoading();
        mPullRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Fresco image requests are paused while a fling settles and resumed when the
                    // list stops or is being dragged, which holds back image loading during
                    // flings.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because GridLayoutManager extends LinearLayoutManager. Positions
                // count the header, so the button appears once position 9 or later is the first
                // visible item. That happens after the header and eight products, four rows of
                // two, have scrolled past.
                if (((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 8) {
                    mIvScrollTop.setVisibility(View.VISIBLE);
                } else {
                    mIvScrollTop.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                mIvScrollTop.setVisibility(View.INVISIBLE);
                break;
            // This is the finish button; refreshOrderStatus is posted only when the page was not
            // opened from the order list.
            case R.id.forgetZhifu:
                finish();
                if (!mIsFromOrderList) {
                    EventManager.refreshOrderStatus();
                }
                break;
            case R.id.tv_comment:
                // Request code 100 is matched in onActivityResult, so a successful comment also
                // closes this page.
                PublishCommentActivity.startMeForO2oResult(this, mOrderId, shopId, products, 100);
                break;
            case R.id.tv_order_detail:
                // This page finishes before order detail starts, so going back from detail does
                // not return here.
                finish();
                O2oOrderDetailActivity.startMe(ReceiveProductResultActivity.this, mOrderId);
                break;
            case R.id.tv_go_home:
                // Goes to the O2O home if ActivityManager records an instance of it, otherwise to
                // the main frame, both with index 0.
                if (ActivityManager.getInstance().isContainsActivity(O2oHomeActivity.class.getSimpleName())) {
                    O2oHomeActivity.startMe(ReceiveProductResultActivity.this, 0);
                } else {
                    MainActivity.startMe(ReceiveProductResultActivity.this, 0);
                }
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts a product refresh event after the default back handling closes the page.
        EventManager.refreshProduct();
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ReceiveProductResultPresenter(this, this);
        }
        return mPresenter;
    }

    private void loadComplete() {
        mPullRecyclerView.onPullUpRefreshComplete();
        mPullRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    /**
     * A null list only makes the grid visible. Any other list replaces the old items, and an empty
     * one leaves only the header. The footer is closed with a no-more-recommendations text because
     * the grid is a single page.
     */
    @Override
    public void addDataForProducts(List<ProductBean> dataList, int currentPage) {
        mPullRecyclerView.setVisibility(View.VISIBLE);
        if (dataList != null) {
            mDatas.clear();
            if (!ListUtils.isEmpty(dataList)) {
                mDatas.addAll(dataList);
            }
            mPullRecyclerView.setHasMoreData(false, "暂无更多推荐");
            mHeaderAndWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void getDataFail(int currentPage) {

    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries only the recommendation request, since the header needs no loaded data.
        mPresenter.getGuessDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the page once the comment screen opened with request code 100 reports success.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Sets the same extras as startMe except that the origin flag is true, which stops the finish
     * button from posting refreshOrderStatus.
     */
    public static void startFromOrderList(Context context, String orderId, List<DingdanItemBean> products, String shopId) {
        Intent intent = new Intent(context, ReceiveProductResultActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_FROM_ORDER, true);
        intent.putExtra(EXTRA_PRODUCT_LIST, (Serializable) products);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        context.startActivity(intent);
    }

    /**
     * Sets the origin flag to false, so the finish button posts refreshOrderStatus when pressed.
     */
    public static void startMe(Context context, String orderId, List<DingdanItemBean> products, String shopId) {
        Intent intent = new Intent(context, ReceiveProductResultActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_FROM_ORDER, false);
        intent.putExtra(EXTRA_PRODUCT_LIST, (Serializable) products);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        context.startActivity(intent);
    }

}
