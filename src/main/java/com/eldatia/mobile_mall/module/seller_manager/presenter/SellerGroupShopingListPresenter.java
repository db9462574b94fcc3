/*
 * Loads a shop's group-buying orders page by page for an order-list view, and runs per-order
 * actions: cancel, confirm receipt, delete and buy again. The list query uses its own Gson
 * handler, which is called directly. The actions use tagged handlers whose results arrive as
 * EventBus events, so onCreate must register the presenter first. mCurrentPage is zero-based, and
 * each failure path steps it back with a floor of 0, so the next getMoreDatas retries the failed
 * page. mTempBean remembers the order an action started on, so the result event can hand that
 * order back to the view.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.order.view.IOrderListView;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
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

public class SellerGroupShopingListPresenter extends BasePresenter<IOrderListView> {
    final String GET_ORDER_LIST="get_order_list";
    final String CANCEL_ORDER_LIST = "cancel_orderlist";
    final String RECEIVE_GOODS = "receive_goods";
    /**
     * Order targeted by the latest cancel, receive or delete. Starting a second action before the
     * first returns replaces it.
     */
    DingdanBean mTempBean;
    final String DEL_ORDER = "del_order";
    final String BUY_AGAIN = "buy_again";
    /**
     * Status filter set by getFirstDatas and reused for every later page.
     */
    String mStatus;
    public SellerGroupShopingListPresenter(Context context, IOrderListView viewCallback) {
        super(context, viewCallback);
    }
    /**
     * Zero-based page index. The request sends it plus one as startPage, so index 0 asks for page
     * 1.
     */
    int mCurrentPage=0;
    /**
     * Controls whether getDatas shows the full-page loading view; it stays true unless the view
     * changes it through setmIsShowLoad.
     */
    private boolean mIsShowLoad = true;
    /**
     * Set by the view before buyAgain. When true, a successful buy-again opens the shopping cart,
     * and the flag is then cleared.
     */
    private boolean isClickBuy=false;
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

    public void getFirstDatas(String status){
        mCurrentPage=0;
        mStatus = status;
        getDatas();
    }
    private void getDatas(){
        // When offline, the load fails at once with the current index and steps it back. For
        // example, getMoreDatas moved 2 to 3, the view gets 3, and the index returns to 2; an
        // index of 0 stays at 0.
        if(!RestUtils.isNetworkConnected(context)){
            mViewCallback.loadOrderFail(mCurrentPage);
            if ((--mCurrentPage) <= 0) {
                mCurrentPage = 0;
            }
            return;
        }
        if (mIsShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        Map<String,String> map = new HashMap<String,String>();
        map.put("status",mStatus);
        // Page size is fixed at 10 in this request.
        map.put("pageSize","10");
        map.put("startPage",String.valueOf(mCurrentPage+1));
        // The shop id comes from the user data kept by UserOperation.
        map.put("shopId", UserOperation.getInstance().getShopId());
        RestUtils.post(context,"https://app.mall.example/life-h2h/order/apis/unity/v1/order/grouponList",map,orderListHandler);
    }
    public void getMoreDatas(){
        mCurrentPage++;
        getDatas();
    }
    public void cancelOrder(DingdanBean bean){
        mViewCallback.showLoadingDialog();
        mTempBean = bean;
        Map<String,String> map = new HashMap<String,String>();
        map.put("userId",UserOperation.getInstance().getUserId());
        map.put("orderId",bean.getOrderId());
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/cancel", map, generateHandler(BaseEntity.class,CANCEL_ORDER_LIST,context));
    }
    public void receiveGoods(DingdanBean bean){
        mViewCallback.showLoadingDialog();
        mTempBean = bean;
        Map<String,String> map = new HashMap<String,String>();
        map.put("userId",UserOperation.getInstance().getUserId());
        map.put("orderId",bean.getOrderId());
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v2/order/confirmReceipt", map, generateHandler(ReceivedBean.class,RECEIVE_GOODS, context));
    }

    @Subscriber(tag = RECEIVE_GOODS)
    public void onReceiveGoodsEvent(ReceivedBean bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // The view gets the order id from the reply together with the order bean kept when the
        // action started.
        if(mTempBean!=null){
            mViewCallback.receiveGoodsSuccess(bean.getData().getOrderId(),mTempBean);
        }
    }
    @Subscriber(tag = RECEIVE_GOODS)
    public void onReceiveGoodsError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }
    @Subscriber(tag=CANCEL_ORDER_LIST)
    public void onCancelOrderEvent(BaseEntity bean){
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context,bean.getDesc());
        // The cancelled order is taken from mTempBean, so it reflects the latest action started,
        // not necessarily this reply's order.
        mViewCallback.cancelSuccess(mTempBean);
    }
    @Subscriber(tag=CANCEL_ORDER_LIST)
    public void onCancelOrderError(ErrorEntity bean){
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context,bean.getDesc());
    }
    /**
     * One handler serves every list page. It reads mCurrentPage when the reply arrives, so the
     * page it reports is whatever the index holds at that moment.
     */
    private GsonObjectHttpResponseHandler<OrderListBean> orderListHandler = new GsonObjectHttpResponseHandler<OrderListBean>(OrderListBean.class) {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mViewCallback.hidePageLoadingView();
            mViewCallback.loadOrderFail(mCurrentPage);
            // A transport failure steps the index back with the same floor of 0 as the offline
            // path.
            mCurrentPage--;
            if (mCurrentPage <= 0) {
                mCurrentPage = 0;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, OrderListBean response) {
            mViewCallback.hidePageLoadingView();
            // Result "000" passes the orders and the index to the view. Result "100" first posts
            // "off_line_login" on tag_login_again, then fails the load. Any other result, or a
            // null body, fails the load; every failure steps the index back.
            if(response!=null&&"000".equals(response.getResult())){
                List<DingdanBean> data = response.getData();
                mViewCallback.loadComplete(data,mCurrentPage);
            }else if(response!=null&&"100".equals(response.getResult())){
                EventBus.getDefault().post("off_line_login", "tag_login_again");
                mViewCallback.loadOrderFail(mCurrentPage);
                mCurrentPage--;
                if (mCurrentPage <= 0) {
                    mCurrentPage = 0;
                }
            }else {
                mViewCallback.loadOrderFail(mCurrentPage);
                mCurrentPage--;
                if (mCurrentPage <= 0) {
                    mCurrentPage = 0;
                }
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

    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

    public void deltetOrder(DingdanBean bean) {
        mTempBean = bean;
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", bean.getOrderId());
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/delOrder", map, generateHandler(BaseEntity.class, DEL_ORDER, context));
    }

    @Subscriber(tag = DEL_ORDER)
    public void onDelEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        if (mTempBean != null) {
            // Deletion reuses cancelSuccess, so the view handles a deleted order the same way as a
            // cancelled one.
            mViewCallback.cancelSuccess(mTempBean);
        }
    }

    @Subscriber(tag = DEL_ORDER)
    public void onDeldsError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    public void buyAgain(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/buyAgain", map, generateHandler(BaseEntity.class, BUY_AGAIN, context));
    }

    @Subscriber(tag = BUY_AGAIN)
    public void onBuyEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        // A buy-again success shows no toast. It opens the cart only when isClickBuy was set, and
        // then always resets the flag.
        if (isClickBuy){
            ShopCartActivity.startMe(context);
        }
        isClickBuy = false;
    }

    @Subscriber(tag = BUY_AGAIN)
    public void onBuyError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }



}
