/*
 * Drives an order list screen for one order status: it pages through orders from the server and
 * runs per-order actions (cancel, confirm receipt, delete, buy again), reporting each outcome to
 * the view callback. List requests share the inline orderListHandler and the zero-based
 * mCurrentPage counter, which moves forward in getMoreDatas and steps back on any failure. Action
 * requests post through generateHandler with a tag string, and the event-bus subscribers carrying
 * the same tag receive either the decoded entity or an ErrorEntity. onCreate must run before any
 * action so those subscribers are registered, and onDestroy unregisters them. mTempBean holds the
 * order of the latest action, so a success handler can tell the view which row changed.
 */
package com.eldatia.mobile_mall.module.o2o.order.presenter;

import android.content.Context;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.o2o.order.view.IO2oOrderListView;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.model.order_entity.OrderListBean;
import com.torsanix.model.order_entity.ReceivedBean;
import com.torsanix.utils.ext.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class O2oOrderListViewPresenter extends BasePresenter<IO2oOrderListView> {
    /**
     * Order status sent with every list request; set by getFirstDatas and reused unchanged by
     * getMoreDatas.
     */
    String mStatus;
    final String GET_ORDER_LIST = "get_order_list";
    /**
     * Tags passed to generateHandler; each one equals the tag on the pair of subscribers below
     * that handle that request's result.
     */
    final String CANCEL_ORDER = "cancel_o2oorderlist";
    final String RECEIVE_GOODS = "receive_o2ogoods";
    final String DEL_ORDER = "del_order";
    final String BUY_AGAIN = "buy_again";
    /**
     * Zero-based page of the latest list request. Each failure path steps it back one and clamps
     * it at 0, so the next getMoreDatas asks for the same page again. For example, a failure on
     * page 1 sets it to 0, and a failure on page 0 goes to -1 and is clamped back to 0.
     */
    int mCurrentPage = 0;
    /**
     * When false, getDatas sends the request without showing the page loading view.
     */
    private boolean mIsShowLoad = true;
    /**
     * Set by the caller before buyAgain; onBuyEvent opens the shopping cart screen only while it
     * is true, then clears it.
     */
    private boolean isClickBuy = false;

    public boolean isClickBuy() {
        return isClickBuy;
    }

    public void setClickBuy(boolean clickBuy) {
        isClickBuy = clickBuy;
    }

    /**
     * Every list request uses this one handler, and it always hides the page loading view first.
     * On result "000" it passes the page's orders and the page number to loadComplete. Any other
     * result, or a null response, reports loadOrderFail with the page number and then steps the
     * page back.
     */
    private GsonObjectHttpResponseHandler<OrderListBean> orderListHandler = new GsonObjectHttpResponseHandler<OrderListBean>(
            OrderListBean.class) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final OrderListBean response) {
            mViewCallback.hidePageLoadingView();
            if (response != null && "000".equals(response.getResult())) {
                List<DingdanBean> data = response.getData();
                mViewCallback.loadComplete(data, mCurrentPage);

            } else if (response != null && "100".equals(response.getResult())) {
                // Result "100" also posts an event tagged for logging in again, then fails the
                // page like any other code.
                EventBus.getDefault().post("off_line_login", "tag_login_again");
                mViewCallback.loadOrderFail(mCurrentPage);
                mCurrentPage--;
                if (mCurrentPage <= 0) {
                    mCurrentPage = 0;
                }
            } else {
                mViewCallback.loadOrderFail(mCurrentPage);
                mCurrentPage--;
                if (mCurrentPage <= 0) {
                    mCurrentPage = 0;
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Transport failures get the same report and rollback as a bad result code.
            mViewCallback.hidePageLoadingView();
            mViewCallback.loadOrderFail(mCurrentPage);
            mCurrentPage--;
            if (mCurrentPage <= 0) {
                mCurrentPage = 0;
            }
        }

        @Override
        public String getParams() {
            return null;
        }

        @Override
        public void setParams(String params) {

        }
    };


    public O2oOrderListViewPresenter(Context context, IO2oOrderListView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registering lets the @Subscriber methods below receive action results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restarts the list at page 0 for a new status; call this rather than getMoreDatas when the
     * status changes.
     */
    public void getFirstDatas(String status) {
        mCurrentPage = 0;
        this.mStatus = status;
        getDatas();
    }

    private void getDatas() {
        // With no network no request is sent, and the page still rolls back. For example,
        // getMoreDatas going from page 2 to 3 offline reports page 3, and the counter returns to
        // 2.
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
        Map<String, String> params = new HashMap<>();
        params.put("status", mStatus);
        params.put("pageSize", "10");
        // mCurrentPage is zero-based, the server expects a one-based page
        params.put("startPage", String.valueOf(mCurrentPage + 1));
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/list", params,orderListHandler);
    }

    /**
     * Advances before requesting, so with page 0 already loaded this sends startPage 2.
     */
    public void getMoreDatas() {
        mCurrentPage++;
        getDatas();
    }

    /**
     * Order targeted by the latest cancel, receive or delete call; each of those calls overwrites
     * it.
     */
    DingdanBean mTempBean;

    /**
     * Sends the current user's id with the order id; the reply reaches onCancelOrderEvent or
     * onCancelOrderError through the CANCEL_ORDER tag.
     */
    public void cancelOrder(DingdanBean bean) {
        mViewCallback.showLoadingDialog();
        mTempBean = bean;
        Map<String, String> params = new HashMap<>();
        UserOperation operation = UserOperation.getInstance();
        params.put("userId", operation.getUserId());
        params.put("orderId", bean.getOrderId());
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/cancel", params,
                generateHandler(BaseEntity.class, CANCEL_ORDER, context));
    }

    /**
     * Same pattern as cancelOrder, but the reply is decoded as a ReceivedBean for
     * onReceiveGoodsEvent.
     */
    public void receiveGoods(DingdanBean bean) {
        mViewCallback.showLoadingDialog();
        this.mTempBean = bean;
        Map<String, String> params = new HashMap<>();
        UserOperation operation = UserOperation.getInstance();
        params.put("userId", operation.getUserId());
        params.put("orderId", bean.getOrderId());
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v2/order/confirmReceipt", params,
                generateHandler(ReceivedBean.class, RECEIVE_GOODS, context));
    }

    /**
     * Hands the view both the stored order and the order id returned by the server.
     */
    @Subscriber(tag = "receive_o2ogoods")
    public void onReceiveGoodsEvent(ReceivedBean bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        if(mTempBean != null){
            mViewCallback.receiveGoodsSuccess(mTempBean,bean.getData().getOrderId());
        }
    }

    /**
     * Shares the tag with the success handler and is chosen by parameter type: ErrorEntity results
     * land here and only dismiss the dialog and show the message.
     */
    @Subscriber(tag = "receive_o2ogoods")
    public void onReceiveGoodsError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());

    }


    @Subscriber(tag = "cancel_o2oorderlist")
    public void onCancelOrderEvent(BaseEntity basEntity) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, basEntity.getDesc());
        mViewCallback.cancelSuccess(mTempBean);
    }

    @Subscriber(tag = "cancel_o2oorderlist")
    public void onCancelOrderError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, errorEntity.getDesc());

    }

    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

    /**
     * Unlike cancelOrder, deletion sends only the order id, with no user id.
     */
    public void deltetOrder(DingdanBean bean) {
        mTempBean = bean;
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", bean.getOrderId());
        com.eldatia.mobile_mall.network_helper.RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/delOrder", params,
                generateHandler(BaseEntity.class, DEL_ORDER, context));

    }

    /**
     * Deletion reuses the view's cancelSuccess callback, so the view handles a deleted order the
     * same way as a cancelled one.
     */
    @Subscriber(tag = "del_order")
    public void onDelEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        if(mTempBean != null){
            mViewCallback.cancelSuccess(mTempBean);
        }
    }

    @Subscriber(tag = "del_order")
    public void onDeldsError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());

    }

    /**
     * Takes a bare order id, so mTempBean is left as it was.
     */
    public void buyAgain(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/buyAgain", params, generateHandler(BaseEntity.class, BUY_AGAIN, context));

    }

    /**
     * Shows no toast on success; it navigates only when isClickBuy was set, and resets the flag
     * either way.
     */
    @Subscriber(tag = "buy_again")
    public void onBuyEvent(BaseEntity entity) {
        mViewCallback.hideLoadingDialog();
        if(isClickBuy){
            SingleO2oShopCarActivity.startMe(context);
        }
        isClickBuy = false;
    }

    @Subscriber(tag = "buy_again")
    public void onBuyError(ErrorEntity entity) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, entity.getDesc());
    }

}
