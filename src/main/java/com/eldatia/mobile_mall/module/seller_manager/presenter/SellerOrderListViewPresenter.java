/*
 * Loads the seller's order list ten orders at a time and reports each page, or each failure, to
 * the view. getFirstDatas resets paging and records the status filter, and getMoreDatas moves to
 * the next page. Both go through getDatas, which posts the request that orderListHandler answers.
 * mCurrentPage and mStatus are shared between the request and its handler, so a page that fails is
 * rolled back before the next call. The presenter joins the event bus in onCreate and leaves it in
 * onDestroy.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.ISellerOrderListView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.model.seller_entity.SellerOrderBean;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellerOrderListViewPresenter extends BasePresenter<ISellerOrderListView> {
    final String GET_ORDER_LIST = "get_order_list";

    final String CANCEL_ORDER_LIST = "cancel_orderlist";
    final String RECEIVE_GOODS = "receive_goods";
    final String DEL_ORDER = "del_order";
    final String BUY_AGAIN="buy_again";
    DingdanBean mTempBean;
    String mStatus;
    /**
     * Zero-based page index. The request sends it plus one, so page 0 goes out as startPage "1".
     * It is decremented on every failure and never left below 0.
     */
    int mCurrentPage = 0;
    private boolean mIsShowLoad = true;  //判断数据请求时是否显示
    private boolean isClickBuy = false;//是否点击了购买
    public SellerOrderListViewPresenter(Context context, ISellerOrderListView viewCallback) {
        super(context, viewCallback);
    }

    public boolean isClickBuy() {
        return isClickBuy;
    }

    public void setClickBuy(boolean clickBuy) {
        isClickBuy = clickBuy;
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订单列表
     *
     * @param status 订单状态
     */
    public void getFirstDatas(String status) {
        // Resetting to 0 before getDatas makes this a fresh first-page load, and the view receives
        // 0 as the page index in loadComplete or loadOrderFail.
        mCurrentPage = 0;
        mStatus = status;
        getDatas();
    }
    private void getDatas() {
        // Without a network no request is sent. The failure is reported with the page that was
        // tried, and then the page is stepped back so a later getMoreDatas retries it. For
        // example, 2 becomes 1, so the next call asks for 2 again (startPage "3"). From 0 it would
        // reach -1, so it is clamped to 0.
        if (!RestUtils.isNetworkConnected(context)) {
            mViewCallback.loadOrderFail(mCurrentPage);
            mCurrentPage--;
            if (mCurrentPage <= 0) {
                mCurrentPage = 0;
            }
            return;
        }
        if (mIsShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("searchOrderStatus", mStatus);
        map.put("pageSize", "10");
        // Server pages start at 1, hence the +1 on the zero-based index.
        map.put("startPage", String.valueOf(mCurrentPage +1));
        map.put("role", UserOperation.getInstance().getRole());
        RestUtils.postJsonObject(context, "https://s2.mall.example/order-manage/apis/unity/v1/orderManage/orderList", map, orderListHandler);
    }

    public void getMoreDatas() {
        mCurrentPage++;
        getDatas();
    }

    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

    private GsonObjectHttpResponseHandler<SellerOrderBean> orderListHandler=new GsonObjectHttpResponseHandler<SellerOrderBean>(SellerOrderBean.class) {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mViewCallback.hidePageLoadingView();
            mViewCallback.loadOrderFail(mCurrentPage);
            mCurrentPage--;
            if (mCurrentPage <= 0)
                mCurrentPage = 0;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SellerOrderBean response) {
            mViewCallback.hidePageLoadingView();
            // A null body or any result other than "000" counts as a failure, with the same
            // rollback of mCurrentPage as the offline case. A "100" result also posts an event
            // tagged tag_login_again before that rollback.
            if (null == response || !"000".equals(response.getResult())){
                if (response != null && "100".equals(response.getResult())) {
                    EventBus.getDefault().post("off_line_login", "tag_login_again");
                    //token失效，登录过期
                    mViewCallback.loadOrderFail(mCurrentPage);
                    mCurrentPage--;
                    if (mCurrentPage <= 0)
                        mCurrentPage = 0;
                }else {
                    mViewCallback.loadOrderFail(mCurrentPage);
                    mCurrentPage--;
                    if (mCurrentPage <= 0)
                        mCurrentPage = 0;
                }
                return;
            }
            List<SellerOrderBean.DataBean.OrderPageBean> data = response.getData().getOrderPage();
            // The page index passed is the zero-based value that was requested, so the view can
            // tell the first page (0) from a later one.
            mViewCallback.loadComplete(data,mCurrentPage);
        }

        @Override
        public String getParams() {
            return null;
        }

        @Override
        public void setParams(String params) {

        }
    };
}
