/*
 * Loads a seller order's detail and logistics, and records a print count for an order. Detail and
 * logistics requests go through RestUtils with handlers tagged GET_ORDER_DETAIL and
 * LOGISTICS_INFO, and the replies return over EventBus to the matching @Subscriber methods. For
 * that reason onCreate must register the presenter before either request is made. The print count
 * call uses an inline OkHttp callback instead. Each tagged request shows a loading dialog that
 * both its success and its error subscriber hide.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;
import android.os.Handler;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.seller_manager.view.ISellerOrderDetailView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.order_entity.LogisticsInfoBean;
import com.torsanix.model.seller_entity.SellerOrderDetailDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerOrderDetailPresenter extends BasePresenter<ISellerOrderDetailView> {
    private static final String SKILL_GROUP = "skill_group";
    final String GET_ORDER_DETAIL = "get_order_detail";
    final String CANCEL_ORDER = "cancel_order";
    final String LOGISTICS_INFO = "logistics_info";
    final String DEL_ORDER = "del_o";

    private int type;
    private String orderId;
    public static final String TAG_GET_SHOPPING_NUM = "tag_get_shopping_num";
    private final String TAG_ADDCART = "add_cart";
    Handler dialogHandler = new Handler();

    boolean isNeedPayBacked = true;
    TipDialog dialog;

    public SellerOrderDetailPresenter(Context context, ISellerOrderDetailView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        dialog = new TipDialog(context);
        // Registration is what lets the tagged subscribers below receive the detail and logistics
        // replies.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wraps the single order id in a one-element array under orderIds, so an id "A1" is sent as
     * {"orderIds":["A1"]}, posted as a raw JSON string. The view hears of completion only when a
     * non-null Result arrives; errors only toast.
     */
    public void addPrintcount(String orderId) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        array.put(orderId);
        try {
            object.put("orderIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkRestUtils.postJsonString(context, "https://s2.mall.example/order-manage/api/logistics/increasePrintNoReceipt",
                object.toString(), new GenericsV2Callback<String>() {
                    @Override
                    public void onError(okhttp3.Call call, ErrorEntity bean, int id) {
                        ToastUtils.show(context, bean.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<String> response, int id) {
                        if (response != null) {
                            mViewCallback.onPrintComplete();
                        }
                    }
                });
    }

    /**
     * The reply goes to onGetDetailEvent or onGetDetailError, and both close the loading dialog
     * shown here.
     */
    public void getOrderDetail(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        RestUtils.post(context, "https://s2.mall.example/order-manage/apis/unity/v1/orderManage/orderDetail", params, generateHandler(SellerOrderDetailDataBean.class, GET_ORDER_DETAIL, context));
    }

    /**
     * The reply goes to the LOGISTICS_INFO subscribers, which close this dialog on either outcome.
     */
    public void getLogisticsInfo(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        RestUtils.post(context, "https://app.mall.example/life-mobile-h5/apis/v1/order/logistics", params, generateHandler(LogisticsInfoBean.class, LOGISTICS_INFO, context));
    }

    /**
     * The dialog is hidden before the data check, so a reply without data still clears it while
     * leaving the view's content unchanged.
     */
    @Subscriber(tag = GET_ORDER_DETAIL)
    public void onGetDetailEvent(SellerOrderDetailDataBean bean) {
        mViewCallback.hideLoadingDialog();
        if (bean.getData() == null) {
            return;
        }
        mViewCallback.setDataForView(bean.getData());

    }

    @Subscriber(tag = GET_ORDER_DETAIL)
    public void onGetDetailError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onNetworkError();
    }

    @Subscriber(tag = LOGISTICS_INFO)
    public void onGetLogisticsEvent(LogisticsInfoBean bean) {
        mViewCallback.hideLoadingDialog();
        if (bean.getData() == null) {
            return;
        }
        mViewCallback.setDataForLogistics(bean);
    }

    /**
     * On failure a LogisticsInfoBean is filled from the error's desc and result and sent through
     * setDataForLogistics. The view therefore receives error text and result code through its
     * normal logistics method rather than through a separate error callback.
     */
    @Subscriber(tag = LOGISTICS_INFO)
    public void onGetLogisticsError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        LogisticsInfoBean l = new LogisticsInfoBean();
        l.setDesc(bean.getDesc());
        l.setResult(bean.getResult());
        mViewCallback.setDataForLogistics(l);
    }
}
