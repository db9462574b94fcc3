/*
 * Shows a seller's group-buying orders in a pull-to-refresh list, filtered by a status string read
 * from the fragment arguments. A pull down asks the presenter for the first page and a pull up
 * asks for the next one, and the presenter answers through loadComplete or loadOrderFail. Each
 * returned order is expanded into a header row, one row per product and a footer row. These rows
 * share mDatas, and the adapter picks a layout for each one from its row type. Adapter callbacks
 * such as cancel, receive, delete and buy again are passed to the presenter, and some of their
 * success callbacks start a reload.
 */
package com.eldatia.mobile_mall.module.seller_manager.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.order.activity.ReceiveProductResultActivity;
import com.eldatia.mobile_mall.module.order.view.IOrderListView;
import com.eldatia.mobile_mall.module.seller_manager.adapter.SellerGroupShopingListAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.SellerGroupShopingListPresenter;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.utils.ext.AppTools;

import java.util.ArrayList;
import java.util.List;

public class SellerGroupShopingFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener<ListView>, IOrderListView, SellerGroupShopingListAdapter.OnStatusListener {

    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private SellerGroupShopingListAdapter mAdapter;
    private List<DingdanBean> mDatas;
    private LinearLayout mllNoNet;
    /**
     * Set when bindData or refreshData starts a pull refresh; refreshData does nothing while it is
     * true.
     */
    boolean mIsLoding = false;
    /**
     * bindData starts the first load by itself only when setCanLoad has run before it.
     */
    boolean mCanLoad = false;

    /**
     * Status strings of the same kind as mStatus; receiveGoodsSuccess tests mStatus against the
     * literal "1", the value of TYPE_COMPLETE.
     */
    public static final String TYPE_ALL = "";

    public static final String TYPE_GROUPING = "0";

    public static final String TYPE_COMPLETE = "1";

    public static final String TYPE_FAILURE = "2";
    public static final int PAY_RESULT = 4;
    public static final int APPLY_SALE = 10;
    public static final int TO_COMMENT = 15;

    SellerGroupShopingListPresenter mPresenter;

    /**
     * Status filter read from the "status" argument in initView and passed to every first-page
     * request.
     */
    String mStatus;
    String mPhone;

    @Override
    public View initView() {
        View inflate = View.inflate(getActivity(), R.layout.fragment_order, null);
        mPullRefreshListView = Utils.findViewById(inflate, R.id.ptrListview);
        mListView = mPullRefreshListView.getRefreshableView();
        mllNoNet = Utils.findViewById(inflate, R.id.llNoNet);
        Utils.findViewById(inflate, R.id.tv_gogo).setOnClickListener(this);
        Bundle arguments = getArguments();
        // getArguments must be non-null here, so the fragment has to be created with a Bundle
        // holding "status".
        mStatus = arguments.getString("status");
        setAttrForListView();
        mPullRefreshListView.setOnRefreshListener(this);
        // Enables the pull-up gesture that ends in onPullUpToRefresh.
        mPullRefreshListView.setScrollLoadEnabled(true);
        return inflate;
    }

    @Override
    public void bindData() {
        mDatas = new ArrayList<>();
        mAdapter = new SellerGroupShopingListAdapter(getActivity(), mDatas, multiItemTypeSupport);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnStatusListener(this);
        if (mCanLoad) {
            mIsLoding = true;
            // 加载数据
            mPullRefreshListView.doPullRefreshing(true, 0);
        }
    }

    @Override
    public void setListener() {

        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // 停止或手指拖动时恢复图片加载，惯性滑动时暂停
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        FrescoUtils.resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        FrescoUtils.pause();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_gogo) {
            String shopId = UserOperation.getInstance().getShopId();
            int role = UserOperation.getInstance().getRole();
            // Role 1 opens the mall info screen; any other role opens the warehouse screen, both
            // for the current shop.
            if (role == 1) {
                MallInfoActivity.startMe(getContext(), shopId, "7", 3);
            } else {
                WarehouseV2Activity.startMe(getContext(), shopId, 3);
            }
        }
    }

    @Override
    public SellerGroupShopingListPresenter getPresenter() {
        // Created lazily and cached, so every caller shares one presenter bound to this view.
        if (mPresenter == null) {
            mPresenter = new SellerGroupShopingListPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void refreshData() {
        if (!mIsLoding) {
            mPullRefreshListView.doPullRefreshing(true, 0);
            mIsLoding = true;
        }
    }

    private void setAttrForListView() {
        mListView.setDivider(new ColorDrawable(0));
        mListView.setDividerHeight(0);// 不能是负数
        mListView.setCacheColorHint(0);
        mListView.setSelector(new ColorDrawable(0));
        mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setScrollingCacheEnabled(false);
    }

    /**
     * Called before any result is handled, so both the pull-down and the pull-up indicators stop
     * whichever gesture started the request.
     */
    public void onRefreshComplete() {
        //下拉刷新
        mPullRefreshListView.onPullDownRefreshComplete();
        //上拉加载
        mPullRefreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The show-load flag is off only for this call and is set back to true, so requests
        // started elsewhere keep their default.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstDatas(mStatus);
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same flag handling as the pull-down; which page comes next is left to the presenter.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void loadComplete(List<DingdanBean> dingdanBeans, int page) {
        onRefreshComplete();
        if (dingdanBeans != null) {
            // Page 0 is a fresh first page: old rows are dropped and the end-of-list state is
            // reset before new rows are appended.
            if (page == 0) {
                mDatas.clear();
                mPullRefreshListView.setHasMoreData(true, "");
            }
            mDatas.addAll(handleList(dingdanBeans));
            mAdapter.notifyDataSetChanged();
            // Fewer than 10 orders marks the last page; for example 7 returned orders end the
            // list. The check uses the raw order count, not the expanded row count.
            if (dingdanBeans.size() < 10 && dingdanBeans.size() >= 0) {
                mPullRefreshListView.setHasMoreData(false, "没有更多订单了");
            }

            // mDatas holds expanded rows, so it is empty only when no orders at all have loaded,
            // and only then is the llNoNet panel shown.
            if (mDatas.size() == 0) {
                mPullRefreshListView.setHasMoreData(false, "");
                mllNoNet.setVisibility(View.VISIBLE);
            } else {
                mllNoNet.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void loadOrderFail(int page) {
        onRefreshComplete();
        // A failed first page with nothing on screen falls back to onNetworkError; otherwise the
        // rows already shown stay.
        if (page == 0 && mDatas.size() == 0) {
            onNetworkError();
        } else if (countOrders() % 10 != 0) {
            mPullRefreshListView.setHasMoreData(false, "没有更多订单了");
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Goes straight to the presenter, without the pull-refresh animation.
        mPresenter.getFirstDatas(mStatus);
    }

    @Override
    public void passPermission(String permission) {
        AppTools.callPhone(getContext(), mPhone);
    }

    public void setCanLoad() {
        mCanLoad = true;
    }

    /**
     * Counts type-0 rows; handleList gives each order exactly one, so this equals the number of
     * orders in mDatas.
     */
    private int countOrders() {
        int count = 0;
        for (DingdanBean bean : mDatas) {
            if (bean.getType() == 0) {
                count++;
            }
        }
        return count;
    }

    public void forceRefresh() {
        mPullRefreshListView.doPullRefreshing(true, 0);
    }

    /**
     * Flattens orders into list rows. An order with 2 products becomes 4 rows: the original as
     * header (type 0), two type-1 clones with orderPosition 0 and 1, and a type-2 footer. Null or
     * empty input is returned unchanged.
     */
    private List<DingdanBean> handleList(List<DingdanBean> dingdanBeans) {
        // 把一个订单转换成头部，商品，尾部的封装类
        if (dingdanBeans == null || dingdanBeans.size() == 0) return dingdanBeans;
        List<DingdanBean> result = new ArrayList<>();
        for (int i = 0; i < dingdanBeans.size(); i++) {
            DingdanBean dingdanBean = dingdanBeans.get(i);
            // The header is the caller's own object, changed in place; only the product and footer
            // rows are copies.
            dingdanBean.setType(0);
            result.add(dingdanBean);
            // getProducts must not return null for any order.
            int size = dingdanBean.getProducts().size();
            for (int j = 0; j < size; j++) {
                // Each product row is cloned from the previous row, so after the loop dingdanBean
                // is the last product clone, or the header itself when the order has no products.
                dingdanBean = dingdanBean.clone();
                dingdanBean.setType(1);
                dingdanBean.setOrderPosition(j);
                result.add(dingdanBean);
            }

            DingdanBean footData = dingdanBean.clone();
            footData.setType(2);
            result.add(footData);
        }
        return result;
    }

    /**
     * The row type doubles as the adapter view type, and getViewTypeCount returns 3 to cover types
     * 0, 1 and 2, so a new row type needs both changed.
     */
    private MultiItemTypeSupport<DingdanBean> multiItemTypeSupport = new MultiItemTypeSupport<DingdanBean>() {
        @Override
        public int getLayoutId(int position, DingdanBean orderBean) {
            int itemType = orderBean.getType();
            switch (itemType) {
                case 0:
                    return R.layout.item_order_o2ohead;
                case 1:
                    return R.layout.item_order_product;
                case 2:
                    return R.layout.item_order_footer;
            }
            // A type outside 0–2 gets layout id 0.
            return 0;
        }

        @Override
        public int getItemViewType(int postion, DingdanBean dingdanBean) {
            return dingdanBean.getType();
        }


        @Override
        public int getViewTypeCount() {
            return 3;
        }
    };

    @Override
    public void cancelSuccess(DingdanBean orderBean) {
        // After a cancel the list reloads from the first page; the empty check reads mDatas before
        // that reload has answered.
        mPullRefreshListView.doPullRefreshing(false, 0);
        if (mDatas.size() == 0) {
            mPullRefreshListView.setHasMoreData(false, "");
        }
    }

    @Override
    public void receiveGoodsSuccess(String orderId,DingdanBean temp) {
        // Reloads only while the fragment is attached and the status filter is "1"; the result
        // screen opens in every case with the order's products and shop id.
        if (isAdded() && "1".equals(mStatus)) {
            mPullRefreshListView.doPullRefreshing(false, 0);
        }
        if (mDatas.size() == 0) {
            mPullRefreshListView.setHasMoreData(false, "");
        }

        ReceiveProductResultActivity.startFromOrderList(getContext(), orderId, temp.getProducts(), temp.getShopId());
    }

    @Override
    public void seeSendDetail(DingdanBean bean) {
        // The logistics page URL is built from the order id and the current session id and shown
        // in the HTML5 screen.
        String logisticsState = UrlUtil.logisticsState(bean.getOrderId(), UserOperation.getInstance().getSessionId());
        ShowHtml5Activity.startMe(getContext(), "查看物流", logisticsState);
    }
    @Override
    public void applyAfterSale(DingdanBean orderBean) {
    }

    @Override
    public void contant(String phone) {
    }


    @Override
    public void cancelOrder(DingdanBean bean) {
        this.mPresenter.cancelOrder(bean);
    }

    @Override
    public void receiveGoods(DingdanBean bean) {
        this.mPresenter.receiveGoods(bean);
    }

    @Override
    public void deltetOrder(DingdanBean bean) {
        this.mPresenter.deltetOrder(bean);
    }

    @Override
    public void bugAgain(String orderId) {
        // The click-buy flag is set before buyAgain, so the presenter sees it during that call.
        this.mPresenter.setClickBuy(true);
        this.mPresenter.buyAgain(orderId);
    }

}
