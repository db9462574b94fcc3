/*
 * Drives an order list screen: it loads orders filtered by status one page at a time and runs
 * per-order actions (cancel, confirm receipt, delete, buy again). List pages are fetched through
 * the shared orderListHandler, whose callbacks report to the view directly. The actions instead
 * pass a tag to generateHandler and get their replies through the matching EventBus subscribers,
 * so onCreate must register the presenter before any action is started. mCurrentPage is a
 * zero-based page index that getMoreDatas advances and every failure path steps back, and
 * mTempBean holds the order an action was started for until its reply arrives.
 */
package com.eldatia.mobile_mall.module.order.presenter;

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

/**
 * 订单列表Presenter处理类
 */
public class OrderListViewPresenter extends BasePresenter<IOrderListView> {

    /**
     * Each tag string is used both when building a request handler and on its pair of success and
     * error subscribers, so both uses must stay equal.
     */
    final String GET_ORDER_LIST = "get_order_list";
    final String CANCEL_ORDER_LIST = "cancel_orderlist";
    final String RECEIVE_GOODS = "receive_goods";
    final String DEL_ORDER = "del_order";
    final String BUY_AGAIN = "buy_again";
    /**
     * Holds the order from the latest cancel, receive or delete call. A second such call before
     * the first reply replaces it, so that reply is paired with the newer order.
     */
    DingdanBean mTempBean;

    /**
     * The index is zero-based; the request sends it plus one, so page 0 goes out as startPage 1.
     */
    int mCurrentPage = 0;
    /**
     * When this is false, getDatas skips showing the full-page loading view, though the list
     * handler still hides it.
     */
    private boolean mIsShowLoad = true;
    /**
     * The caller sets this through setClickBuy before buyAgain; only then does a successful
     * buy-again reply open the cart, and that reply clears it.
     */
    private boolean isClickBuy = false;

    public boolean isClickBuy() {
        return isClickBuy;
    }

    public void setClickBuy(boolean clickBuy) {
        isClickBuy = clickBuy;
    }

    public OrderListViewPresenter(Context context, IOrderListView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    String mStatus;

    /**
     * 获取数据的入口
     */
    public void getFirstDatas(String status) {
        // Resetting to page 0 and remembering the status lets getMoreDatas later request the
        // following pages of the same filter.
        mCurrentPage = 0;
        mStatus = status;
        getDatas();
    }

    /**
     * 加载数据
     */
    private void getDatas() {
        if (RestUtils.isNetworkConnected(context)) {
            if (mIsShowLoad) {
                mViewCallback.showPageLoadingView();
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("status", mStatus);
            map.put("pageSize", "10");
            map.put("startPage", String.valueOf(mCurrentPage + 1));
            RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/list", map,
                    orderListHandler);
        } else {
            // Without a network no request is sent. The view learns which page failed, then the
            // index steps back so the next getMoreDatas retries that page. Example: from page 1
            // the view gets 1 and the index returns to 0; from page 0 it would drop to -1 and is
            // clamped back to 0.
            mViewCallback.loadOrderFail(mCurrentPage);
            mCurrentPage--;
            if (mCurrentPage <= 0) {
                mCurrentPage = 0;
            }

        }
    }

    /**
     * 获取更多的数据
     */
    public void getMoreDatas() {
        //页码自增
        mCurrentPage++;
        // The index is raised before the request, so a failure must undo it, and each failure path
        // in this class does.
        getDatas();
    }

    /**
     * 取消订单
     */
    public void cancelOrder(DingdanBean bean) {
        mViewCallback.showLoadingDialog();
        mTempBean = bean;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserOperation.getInstance().getUserId());
        map.put("orderId", bean.getOrderId());
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/cancel", map,
                generateHandler(BaseEntity.class, CANCEL_ORDER_LIST, context));
    }

    /**
     * 确认收货
     */
    public void receiveGoods(DingdanBean bean) {
        mViewCallback.showLoadingDialog();
        mTempBean = bean;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserOperation.getInstance().getUserId());
        map.put("orderId", bean.getOrderId());
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v2/order/confirmReceipt", map,
                generateHandler(ReceivedBean.class, RECEIVE_GOODS, context));

    }

    /**
     * 确认收货返回的数据
     */
    @Subscriber(tag = RECEIVE_GOODS)
    public void onReceiveGoodsEvent(ReceivedBean bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        if(mTempBean != null) {
            // The order id comes from the reply's data, while the order object is the one saved by
            // receiveGoods.
            mViewCallback.receiveGoodsSuccess(bean.getData().getOrderId(), mTempBean);
        }
    }

    @Subscriber(tag = RECEIVE_GOODS)
    public void onReceiveGoodsError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * 取消订单
     */
    @Subscriber(tag = CANCEL_ORDER_LIST)
    public void onCancelOrderEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        //成功后就移除bean
        mViewCallback.cancelSuccess(mTempBean);
    }

    @Subscriber(tag = CANCEL_ORDER_LIST)
    public void onCancelOrderError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }


    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

    /**
     * 删除订单
     */
    public void deltetOrder(DingdanBean bean) {
        mTempBean = bean;
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", bean.getOrderId());
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/delOrder", map,
                generateHandler(BaseEntity.class, DEL_ORDER, context));

    }

    @Subscriber(tag = DEL_ORDER)
    public void onDelEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        //成功后就移除bean
        if(mTempBean != null) {
            // Deletion reuses cancelSuccess, so the view removes the order the same way it does
            // after a cancel.
            mViewCallback.cancelSuccess(mTempBean);
        }
    }

    @Subscriber(tag = DEL_ORDER)
    public void onDeldsError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * 再次购物
     */
    public void buyAgain(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/buyAgain", map,
                generateHandler(BaseEntity.class, BUY_AGAIN, context));
    }

    @Subscriber(tag = BUY_AGAIN)
    public void onBuyEvent(BaseEntity bean) {
        // Unlike the other actions, a successful buy-again shows no message.
        mViewCallback.hideLoadingDialog();
        //跳转到购物车
        if (isClickBuy) {
            ShopCartActivity.startMe(context);
        }
        // The flag is cleared on every successful reply, so a later buy-again that was not marked
        // through setClickBuy stays on this screen.
        isClickBuy = false;
    }

    @Subscriber(tag = BUY_AGAIN)
    public void onBuyError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }


    /**
     * A single handler is reused by every list request. Its callbacks read mCurrentPage when the
     * reply arrives rather than a copy taken at send time.
     */
    private GsonObjectHttpResponseHandler<OrderListBean> orderListHandler = new GsonObjectHttpResponseHandler<OrderListBean>(OrderListBean.class) {
        @Override
        public String getParams() {
            return null;
        }

        @Override
        public void setParams(String params) {

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // On HTTP failure the handler hides the loading view, reports the failed page and
            // steps the index back as in getDatas, clamped at 0.
            mViewCallback.hidePageLoadingView();
            mViewCallback.loadOrderFail(mCurrentPage);
            mCurrentPage--;
            if (mCurrentPage <= 0) {
                mCurrentPage = 0;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, OrderListBean response) {
            mViewCallback.hidePageLoadingView();
            // Only a non-null response with result "000" delivers the orders, and loadComplete
            // receives the page index along with the data.
            if (response != null && "000".equals(response.getResult())) {
                List<DingdanBean> data = response.getData();
                mViewCallback.loadComplete(data, mCurrentPage);
            } else if(response!= null && "100".equals(response.getResult())) {
                // Result "100" also posts "off_line_login" under the tag "tag_login_again" for
                // whatever subscribes to that tag, then fails the page like any other result.
                EventBus.getDefault().post("off_line_login", "tag_login_again");
                mViewCallback.loadOrderFail(mCurrentPage);
                mCurrentPage--;
                if (mCurrentPage <= 0) {
                    mCurrentPage = 0;
                }
            }else {
                // Any other result, or a null response, is treated as a failed page and rolls the
                // index back.
                mViewCallback.loadOrderFail(mCurrentPage);
                mCurrentPage--;
                if (mCurrentPage <= 0) {
                    mCurrentPage = 0;
                }
            }
        }
    };

}
