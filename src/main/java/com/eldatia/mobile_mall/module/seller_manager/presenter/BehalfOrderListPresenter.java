/*
 * Loads a seller's valet order list page by page and cancels single orders, reporting each result
 * to an IBehalfOrderListView. getFirstDatas resets paging and stores the status, getMoreDatas
 * advances one page, and both go through getDatas, whose response arrives in orderListHandler.
 * mCurrentPage is shared by the request and the handler. It is advanced before a request and
 * stepped back on any failure, so the next getMoreDatas asks for the same page again.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.IBehalfOrderListView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.model.seller_entity.BehalfOrderBean;
import com.torsanix.utils.ext.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehalfOrderListPresenter extends BasePresenter<IBehalfOrderListView> {

    final String GET_ORDER_LIST = "get_order_list";
    final String CANCEL_ORDER_LIST = "cancel_orderlist";
    final String RECEIVE_GOODS = "receive_goods";
    final String DEL_ORDER = "del_order";
    final String BUY_AGAIN = "buy_again";

    /**
     * Zero-based page index. The request sends it plus one, so 0 asks for startPage 1.
     */
    int mCurrentPage = 0;
    DingdanBean mTempBean;
    String mStatus;

    /**
     * When false, getDatas does not show the loading view, but the handler still hides it on every
     * outcome.
     */
    private boolean mIsShowLoad = true;
    private boolean isClickBuy = false;

    public boolean isClickBuy() {
        return isClickBuy;
    }
    public void setClickBuy(boolean clickBuy) {
        isClickBuy = clickBuy;
    }

    /**
     * Parses each list response into BehalfOrderBean, and every branch hides the loading view
     * first.
     */
    private GsonObjectHttpResponseHandler<BehalfOrderBean> orderListHandler = new
            GsonObjectHttpResponseHandler<BehalfOrderBean>(BehalfOrderBean.class) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                    mViewCallback.hidePageLoadingView();
                    // The view receives the page that failed before it is stepped back. The floor
                    // of 0 keeps a failed first page, which goes from 0 to -1, at 0.
                    mViewCallback.loadOrderFail(mCurrentPage);
                    mCurrentPage --;

                    if (mCurrentPage <= 0) {
                        mCurrentPage = 0;
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                      BehalfOrderBean response) {

                    mViewCallback.hidePageLoadingView();
                    // Only result "000" counts as success. The list and the current page go to the
                    // view so it can tell a first page from an appended one.
                    if (response != null && "000".equals(response.getResult())) {
                        List<BehalfOrderBean.DataBean.OrderPageBean> list = response.getData().getList();
                        mViewCallback.loadComplete(list, mCurrentPage);

                    } else if (response != null && "100".equals(response.getResult())) {
                        // Result "100" posts an event tagged "tag_login_again" and is then handled
                        // as a failed load, with the same page rollback.
                        EventBus.getDefault().post("off_line_login", "tag_login_again");
                        mViewCallback.loadOrderFail(mCurrentPage);
                        mCurrentPage --;
                        if (mCurrentPage <= 0) {
                            mCurrentPage = 0;
                        }
                    } else {
                        mViewCallback.loadOrderFail(mCurrentPage);
                        mCurrentPage --;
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

    public BehalfOrderListPresenter(Context context, IBehalfOrderListView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // This registration must be matched by the unregister in onDestroy, so the bus does not
        // keep the presenter after the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets to page 0 and records the status before loading, so this request always asks for
     * startPage 1.
     */
    public void getFirstDatas(String status) {
        mCurrentPage = 0;
        mStatus = status;
        getDatas();

    }

    /**
     * 获取数据
     *
     */
    private void getDatas() {
        // With no network, no request is made and no loading view is shown, and the page is rolled
        // back just as for a failed response.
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
        Map<String,Object> map = new HashMap<>();
        map.put("pageSize","10");
        // For example, after getFirstDatas and one getMoreDatas, mCurrentPage is 1 and startPage
        // is "2". The page size is fixed at 10.
        map.put("startPage",String.valueOf(mCurrentPage + 1));
        map.put("shopId", UserOperation.getInstance().getShopId());
        RestUtils.postJsonObject(context,"https://s2.shop-backend.example/order-manage/apis/valetOrder/getList", map,orderListHandler);
    }


    /**
     * 获取更多数据
     */
    public void getMoreDatas() {
        // Incremented before the request. If the request fails, the handler or the offline check
        // steps it back, for example from 1 to 0.
        mCurrentPage ++;
        getDatas();
    }

    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

    public void cancelOrder(String orderId){
        // The body takes the form {"ids":[orderId]}, a single id inside an array.
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(orderId);
            object.put("ids", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkRestUtils.postJsonString(context,"https://s2.shop-backend.example/order-manage/apis/valetOrder/deleteOrders",object.toString(),new GenericsV2Callback<Boolean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                ToastUtils.show(context,error.getDesc());
            }

            @Override
            public void onSuccess(Result<Boolean> response, int id) {
                 // Any successful reply refreshes the list without reading the returned Boolean.
                 // Errors only show the server's description as a toast.
                 mViewCallback.refreshOrder();
            }
        });
    }
}
