/*
 * Shows one tab of the user's orders in a pull-to-refresh list, filtered by a status code passed
 * in the "status" argument. Pulling down asks OrderListViewPresenter for the first page and
 * pulling up asks for the next page. The presenter answers through loadComplete or loadOrderFail,
 * which split each order into header, product and footer rows for MultiOrderListAdapter. Row
 * buttons call back through OnStatusListener and are passed on to the presenter, whose success
 * callbacks reload the list. mIsLoding stops a second load from starting before onRefreshComplete
 * clears it, and mCanLoad, set by the host, decides whether bindData starts the first load itself.
 */
package com.eldatia.mobile_mall.module.order.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.order.activity.ReceiveProductResultActivity;
import com.eldatia.mobile_mall.module.order.adapter.MultiOrderListAdapter;
import com.eldatia.mobile_mall.module.order.presenter.OrderListViewPresenter;
import com.eldatia.mobile_mall.module.order.view.IOrderListView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.utils.ext.AppTools;

import java.util.ArrayList;
import java.util.List;

public class BetterOrderFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener<ListView>, IOrderListView, MultiOrderListAdapter.OnStatusListener {
    String mPhone; //拨打电话的电话
    OrderListViewPresenter mPresenter;
    /**
     * True from the moment a refresh is started here until onRefreshComplete; refreshData checks
     * it and skips the call so loads do not overlap.
     */
    boolean mIsLoding = false;
    /**
     * Set by setCanLoad from the host; when it is true at bindData time, the list loads at once
     * instead of waiting for refreshData.
     */
    boolean mCanLoad = false;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    /**
     * Holds rows, not orders: each order takes a header, one row per product and a footer, and
     * getType tells them apart.
     */
    private List<DingdanBean> mDatas;
    private MultiOrderListAdapter mAdapter;
    private LinearLayout mllNoNet;
    String mStatus; //标记订单的状态

    /**
     * PAY_RESULT and TO_COMMENT are matched as request codes in the host's onActivityResult.
     */
    public static final int PAY_RESULT = 4;
    public static final int APPLY_SALE = 10;
    public static final int TO_COMMENT = 15;

    /**
     * Status codes are passed as the "status" argument and sent unchanged to the presenter's
     * getFirstDatas.
     */
    public static final String TYPE_WAIT_PAY = "0"; //待付款
    public static final String TYPE_WAIT_SEND_GOOD = "50"; //待发货
    public static final String TYPE_WAIT_RECEIVER = "100"; //待收货
    public static final String TYPE_WAIT_COMMENT = "1000"; //待评论
    public static final String TYPE_OVER = "150"; //关闭
    public static final String TYPE_COMPLETE = "1001"; //完成

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_order, null);
        mPullRefreshListView = (PullToRefreshListView) Utils.findViewById(view, R.id.ptrListview);
        mListView = mPullRefreshListView.getRefreshableView();
        mllNoNet = (LinearLayout) Utils.findViewById(view, R.id.llNoNet);
        View viewById = Utils.findViewById(view, R.id.tv_gogo);
        viewById.setOnClickListener(this);
        // Requires arguments set through setArguments, as OrderManagerFragment.newInstance does;
        // the status picks which orders this tab lists.
        mStatus = getArguments().getString("status");

        setAttrForListView();
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setScrollLoadEnabled(true);
        return view;
    }

    @Override
    public void bindData() {
        mDatas = new ArrayList<>();
        mAdapter = new MultiOrderListAdapter(getActivity(), mDatas, multiItemTypeSupport);
        mAdapter.setOnStatusListener(this);
        mListView.setAdapter(mAdapter);


        // Only the tab the host chose to show first loads here; the other tabs load when they are
        // selected, through refreshData.
        if (mCanLoad) {
            mIsLoding = true;
            mPullRefreshListView.doPullRefreshing(true, 0);
        }
    }


    @Override
    public void setListener() {
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Pauses Fresco image loading while the list flings and resumes it on touch
                    // scrolling or idle, so rows that only fly past do not start image requests.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        FrescoUtils.pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        FrescoUtils.resume();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gogo:
                // The empty-state button opens MainActivity with the extra fragment set to 0.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("fragment", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public OrderListViewPresenter getPresenter() {
        // Created on the first request and then reused; other methods use mPresenter directly, so
        // they rely on this having run first.
        if (mPresenter == null) {
            mPresenter = new OrderListViewPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void applyAfterSale(DingdanBean bean) {
    }

    @Override
    public void refreshData() {
        // Called by the host when this tab is selected; a load already running is left alone, so
        // swiping back and forth does not start repeated requests.
        if (mIsLoding) {
            return;
        }
        mPullRefreshListView.doPullRefreshing(true, 0);
        mIsLoding = true;
    }

    private void setAttrForListView() {
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));// 不显示item间的分割线
        mListView.setDividerHeight(0);
        mListView.setCacheColorHint(0);// 设置ListView背景色透明
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置ListItem
        // 点击显示背景颜色
        mListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY); // 设置滚动条风格
        mListView.setVerticalFadingEdgeEnabled(false); // 设置滚动时上下边缘是否淡入淡出效果
        mListView.setScrollingCacheEnabled(false);
    }


    /**
     * Clears the loading flag and stops both indicators, because either a pull-down or a pull-up
     * may have started the request.
     */
    public void onRefreshComplete() {
        mIsLoding = false;
        mPullRefreshListView.onPullDownRefreshComplete();
        mPullRefreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Turns the presenter's show-load flag off for this request only and then back on, so
        // loads started elsewhere still have it set.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstDatas(mStatus);
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.setmIsShowLoad(false);
        // Fetches the page after the last one loaded; the page counter is kept by the presenter.
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoad(true);
    }


    @Override
    public void loadComplete(List<DingdanBean> list, int currentPage) {
        onRefreshComplete();
        if (list != null) {
            // currentPage 0 is the first page, which replaces the rows; later pages are split into
            // rows and appended.
            if (currentPage == 0) {
                mDatas.clear();
            }
            mDatas.addAll(handleList(list));
            mAdapter.notifyDataSetChanged();
            // Pages are treated as holding 10 orders, so a page of 7 orders ends paging with the
            // no-more-orders footer. list.size counts orders here, not rows.
            if (list.size() < 10 && list.size() >= 0) {
                mPullRefreshListView.setHasMoreData(false, "没有更多订单了");
            }
            // When no rows remain after the update, the empty view is shown and the paging footer
            // text is cleared.
            if (mDatas.size() == 0) {
                mPullRefreshListView.setHasMoreData(false, "");
                mllNoNet.setVisibility(View.VISIBLE);
            } else {
                mllNoNet.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void loadOrderFail(int currentPage) {
        onRefreshComplete();
        // A failed first page with nothing on screen shows the network error view; a failed later
        // page leaves the shown rows in place.
        if (currentPage == 0 && mDatas.size() == 0) {
            onNetworkError();
        } else {
            // orderCount counts headers, one per order. A total that is not a multiple of 10, for
            // example 23, means the last page was short, so paging stops. With 20 orders, paging
            // stays on.
            if (orderCount() % 10 != 0) {
                mPullRefreshListView.setHasMoreData(false, "没有更多订单了");
            }

        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstDatas(mStatus);
    }

    @Override
    public void cancelSuccess(DingdanBean tempBean) {
        // Reloads from the first page so the cancelled order shows its new state or drops out of
        // this tab.
        mPullRefreshListView.doPullRefreshing(false, 0);
        if (mDatas.size() == 0) {
            mPullRefreshListView.setHasMoreData(false, "");
        }
    }

    @Override
    public void receiveGoodsSuccess(String orderId, DingdanBean data) {
        //删除当前item
        if (data != null && TYPE_WAIT_RECEIVER.equals(mStatus)) {
            mDatas.remove(data);
            mAdapter.notifyDataSetChanged();
            mPullRefreshListView.doPullRefreshing(false, 0);
        }

        // The completed-status tab reloads to pick up the order, but only while this fragment is
        // added.
        if (isAdded() && TYPE_COMPLETE.equals(mStatus)) {
            mPullRefreshListView.doPullRefreshing(false, 0);
        }

        if (mDatas.size() == 0) {
            mPullRefreshListView.setHasMoreData(false, "");
        }

        if (data != null) {
            ReceiveProductResultActivity.startFromOrderList(getActivity(), orderId, data.getProducts(), data.getShopId());
        }

    }

    @Override
    public void seeSendDetail(DingdanBean bean) {
        // Builds the logistics page from the order id and the current session id and shows it in
        // the in-app web view.
        String url = UrlUtil.logisticsState(bean.getOrderId(), UserOperation.getInstance().getSessionId());
        ShowHtml5Activity.startMe(getContext(), "查看物流", url);
    }

    @Override
    public void cancelOrder(DingdanBean bean) {
        //取消订单
        mPresenter.cancelOrder(bean);
    }

    @Override
    public void contant(String phone) {
        //拨打电话
        mPhone = phone;
        AppTools.callPhone(getContext(), mPhone);
    }

    @Override
    public void receiveGoods(DingdanBean bean) {
        //确认收货
        mPresenter.receiveGoods(bean);
    }

    @Override
    public void deltetOrder(DingdanBean bean) {
        //删除订单
        mPresenter.deltetOrder(bean);
    }

    @Override
    public void bugAgain(String orderId) {
        //一键下单
        mPresenter.setClickBuy(true);
        mPresenter.buyAgain(orderId);
    }

    /**
     * Has effect only if called before bindData runs; OrderManagerFragment calls it for the tab it
     * selects first.
     */
    public void setCanLoad() {
        mCanLoad = true;
    }

    public void forceRefresh() {
        // Unlike refreshData, this ignores mIsLoding and always starts a pull-down refresh; the
        // host uses it after payment, commenting or cancelling.
        mPullRefreshListView.doPullRefreshing(true, 0);
    }


    // 头部条目的数量即订单数量
    private int orderCount() {
        int count = 0;
        for (DingdanBean bean : mDatas) {
            if (bean.getType() == 0) {
                count++;
            }
        }
        return count;
    }

    // 把每个订单拆成头部、商品行和底部三种条目
    private List<DingdanBean> handleList(List<DingdanBean> list) {
        // Null or empty input is returned as is; loadComplete has already checked for null.
        if (list == null || list.size() == 0) {
            return list;
        }

        List<DingdanBean> temp = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            DingdanBean bean = list.get(i);
            // The incoming bean itself becomes the header with type 0, so the presenter's objects
            // are changed in place.
            bean.setType(0);
            temp.add(bean);
            int size = bean.getProducts().size();
            for (int j = 0; j < size; j++) {
                // Each product row is cloned from the previous row, with type 1 and orderPosition
                // j. An order with 2 products gives a header, rows at positions 0 and 1, and a
                // footer: 4 rows.
                bean = bean.clone();
                bean.setType(1);
                bean.setOrderPosition(j);
                temp.add(bean);

            }

            // The footer is cloned from the last row made (the last product row, or the header
            // when the order has no products) and is then given type 2.
            DingdanBean bean2 = bean.clone();
            bean2.setType(2);
            temp.add(bean2);


        }

        return temp;
    }


    private MultiItemTypeSupport<DingdanBean> multiItemTypeSupport =
            new MultiItemTypeSupport<DingdanBean>() {


                @Override
                public int getViewTypeCount() {
                    // Must match the three row types 0, 1 and 2 that handleList produces and
                    // getItemViewType returns.
                    return 3;
                }


                @Override
                public int getLayoutId(int position, DingdanBean o) {
                    // A type outside 0 to 2 matches no case and returns layout id 0.
                    int i = 0;
                    switch (o.getType()) {
                        case 0:
                            i = R.layout.item_order_o2ohead;
                            break;
                        case 1:
                            i = R.layout.item_order_product;
                            break;
                        case 2:
                            i = R.layout.item_order_footer;
                            break;
                    }
                    return i;
                }

                @Override
                public int getItemViewType(int postion, DingdanBean o) {
                    // The row type is also the view type, so it must stay between 0 and
                    // getViewTypeCount minus 1.
                    return o.getType();
                }

            };
}
