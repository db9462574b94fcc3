/*
 * Drives the settlement screen for a behalf order by loading the pre-confirmed order, an address
 * detail and draw-time info, and by submitting the order. Calls made through OkRestUtils report
 * straight to the IBehalfSettlementView from their callbacks. Calls made through RestUtils with an
 * HttpResponseHandler return through EventBus: each result is posted under a string tag, and
 * @Subscriber methods sharing that tag take either the success bean or an ErrorEntity. onCreate
 * must register before any tagged request, or the results reach no handler here. onDestroy
 * unregisters.
 */
package com.eldatia.mobile_mall.module.behalf_order.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfSettlementActivity;
import com.eldatia.mobile_mall.module.behalf_order.view.IBehalfSettlementView;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.o2o_entity.order_entity.DrawTimeBean;
import com.torsanix.model.order_entity.BehalfOrderBean;
import com.torsanix.model.order_entity.BehalfOrderMessageBean;
import com.torsanix.model.order_entity.OrderDataBean;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.model.user_entity.ReceiveAddressDataBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class BehalfSettlementPresenter extends BasePresenter<IBehalfSettlementView> {


    /**
     * 获取日期信息
     */
    public static final String GET_DATE_INFO = "get_date";
    /**
     * 获取订单信息
     */
    private static final String GET_ORDER_MESSAGE = "order_info";
    private static final String GET_SAFE_DATA = "base_data";
    /**
     * Set in onCreate to the pattern "#0.00", which renders 3.5 as "3.50".
     */
    private DecimalFormat mFormat;
    /**
     * Index echoed back to the view with both the success and the failure of getDateInfo, so the
     * view can tell which row the draw-time result belongs to.
     */
    public int position;
    private ShareModel shareModel;
    final String PLACE_ORDER = "add_order";
    final String CHECK_ADDRESS = "ck_address";
    final String AUTH_IDCARD = "auth_idcard";

    public BehalfSettlementPresenter(Context context, IBehalfSettlementView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        mFormat = new DecimalFormat("#0.00");
        // Registration lets the tagged @Subscriber methods below receive results. It has to be
        // undone in onDestroy so the bus releases this presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initModel() {
        super.initModel();
        shareModel = new ShareModel();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    public void getDateInfo(String tmallOrderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // The argument is sent under the key "shopId" whatever its parameter name.
        map.put("shopId", tmallOrderId);
        // The handler is built with DrawTimeBean and GET_DATE_INFO, so its outcome arrives in
        // onGetDateInfo or onGetDateInfoError.
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/v1/order/drawInfo", map, new HttpResponseHandler(DrawTimeBean.class, GET_DATE_INFO, context));
    }

    @Subscriber(tag = GET_DATE_INFO)
    public void onGetDateInfo(DrawTimeBean timeData) {
        mViewCallback.hideLoadingDialog();
        // The view is notified only when a draw-time list is present. Otherwise only the dialog is
        // hidden.
        if (timeData.getData().getDrawTimes() != null) {
            mViewCallback.onGetDateInfoSuccess(timeData,position);
        }
    }

    @Subscriber(tag = GET_DATE_INFO)
    public void onGetDateInfoError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        if (errorEntity != null) {
            ToastUtils.show(context, errorEntity.getDesc());
        }
        // Failure is always reported with the current position, even when no ErrorEntity came and
        // the toast was skipped.
        mViewCallback.onGetDateInfoFail(position);
    }


    /**
     * 提交订单
     */
    public void commitOrder(BehalfOrderMessageBean behalfOrderMessageBean, String receiveId) {
        // The dialog shown here is hidden by the PLACE_ORDER subscribers once a result is posted.
        mViewCallback.showLoadingDialog();
        try {
            JSONObject obj = new JSONObject();
            obj.put("receiveId", receiveId);
            obj.put("message", behalfOrderMessageBean.getMessage());
            obj.put("logisticsType", behalfOrderMessageBean.getLogisticsType());
            obj.put("shopId", UserOperation.getInstance().getShopId());
            // Products become the "valetOrderProductInfoList" array. When the list is null or
            // empty, that key is left out of the body entirely.
            List<OrderMessageBean.Product> products = behalfOrderMessageBean.getOrderProductInfoList();
            if (!ListUtils.isEmpty(products)) {
                JSONArray commodityDtoList = new JSONArray();
                for (int i = 0; i < products.size(); i++) {
                    OrderMessageBean.Product product = products.get(i);

                    JSONObject commodity = new JSONObject();
                    commodity.put("activityId", product.getActivityId()); //活动id
                    commodity.put("saleType", product.getSaleType());//销售类型
                    commodity.put("skuId", product.getSkuId());
                    commodity.put("qty", product.getQuantity());
                    commodity.put("saleType", product.getSaleType());
                    // priceId is added only when it is non-empty, so products without it carry no
                    // priceId key.
                    if (!TextUtils.isEmpty(product.priceId)) {
                        commodity.put("priceId", product.priceId);
                    }
                    commodityDtoList.put(commodity);
                }
                obj.put("valetOrderProductInfoList", commodityDtoList);
            }
            RestUtils.postJSONString(context, "https://s2.mall.example/order-manage/apis/valetOrder/insertOrUpdate", obj.toString(), new HttpResponseHandler(BehalfOrderBean.class, PLACE_ORDER, context) {
                @Override
                public void onSuccess(final int statusCode, Header[] headers, final String response, final Object data) {
                    // The result code is classified here instead of relying on the handler's
                    // default dispatch. A 204 response has no body to parse, so it is posted at
                    // once as an ErrorEntity whose result is "204" and whose desc is the raw
                    // response.
                    if (204 != statusCode) {
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (null != data) {
                                    BaseEntity bean = (BaseEntity) data;
                                    // Code "100" also posts a loginExpired event, then falls
                                    // through to the final else below, so the order screen still
                                    // gets an ErrorEntity with result "100".
                                    if ("100".equals(bean.getResult())) {
                                        EventBus.getDefault().post("expired", "loginExpired");
                                    }
                                    // Only "000" posts the parsed BehalfOrderBean, which reaches
                                    // onPlaceOrderEvent. Every other path posts another type under
                                    // the same tag.
                                    if ("000".equals(bean.getResult())) {
                                        EventBus.getDefault().post(data, PLACE_ORDER);
                                    } else if ("-1".equals(bean.getResult()) || "001".equals(bean.getResult())) {
                                        EventBus.getDefault().post(generateErrorEntity(bean.getResult(), bean.getDesc()), PLACE_ORDER);
                                    } else if ("-3".equals(bean.getResult())) {
                                        // For "-3" the raw response text is parsed again as an
                                        // OrderDataBean, and that object is posted in place of the
                                        // BehalfOrderBean.
                                        OrderDataBean oobean = GsonUtils.parseFromString(response, OrderDataBean.class);
                                        EventBus.getDefault().post(oobean, PLACE_ORDER);
                                    } else {
                                        EventBus.getDefault().post(generateErrorEntity(bean.getResult(), bean.getDesc()), PLACE_ORDER);
                                    }
                                } else {
                                    // Null parsed data is reported with the HTTP status code, as a
                                    // string, as the result.
                                    EventBus.getDefault().post(generateErrorEntity(statusCode + "", response), PLACE_ORDER);
                                }
                            }
                        });
                    } else {
                        EventBus.getDefault().post(generateErrorEntity(statusCode + "", response), PLACE_ORDER);
                    }
                }

                private ErrorEntity generateErrorEntity(String result, String desc) {
                    ErrorEntity e = new ErrorEntity();
                    e.setResult(String.valueOf(result));
                    e.setDesc(desc);
                    return e;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = PLACE_ORDER)
    public void onPlaceOrderEvent(BehalfOrderBean backBean) {
        mViewCallback.hideLoadingDialog();
        // A success bean without data is still treated as a failure, using an empty ErrorEntity.
        if (backBean.getData() == null) {
            mViewCallback.placeOrderFail(new ErrorEntity());
        } else {
            mViewCallback.placeOrderSuccess(backBean.getData());
        }
    }

    @Subscriber(tag = PLACE_ORDER)
    public void onPlaceOrderError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        // Result "-1" gets no toast, while any other code shows its description. placeOrderFail
        // always receives the entity, so the view can branch on its result code.
        if (!"-1".equals(bean.getResult())) {
            ToastUtils.show(context, bean.getDesc());
        }
        mViewCallback.placeOrderFail(bean);
    }

    public void updataAddress(String mAddressId) {
        // An empty id returns before the loading view is shown, so nothing needs hiding.
        if (TextUtils.isEmpty(mAddressId)) return;
        mViewCallback.showPageLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("receiveId", mAddressId);
        RestUtils.post(context, "https://app.mall.example/mallapi/api/user/receive/address/detail", map, generateHandler(ReceiveAddressDataBean.class, CHECK_ADDRESS, context));
    }

    @Subscriber(tag = CHECK_ADDRESS)
    public void onUpdataAddress(ReceiveAddressDataBean backBean) {
        mViewCallback.hidePageLoadingView();
        ReceiveAddressBean bean = backBean.getData();
        // The view receives the address bean as returned, which may be null if the response had no
        // data.
        mViewCallback.onReceiverAddress(bean);
    }

    @Subscriber(tag = CHECK_ADDRESS)
    public void onUpdataAddressError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // Failure reaches the view as a null address, so onReceiverAddress handles both outcomes.
        mViewCallback.onReceiverAddress(null);
    }

    public void getOrderMessage(String sparams) {
        // sparams is an already built JSON body that is posted unchanged.
        if (TextUtils.isEmpty(sparams)) return;
        mViewCallback.showPageLoadingView();
        OkRestUtils.postJsonString(context, "https://s2.mall.example/order-manage/apis/valetOrder/preConfirmOrder", sparams, new GenericsV2Callback<BehalfOrderMessageBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                // On error the context is cast to BehalfSettlementActivity and finished, so this
                // presenter must be constructed with that activity as its context.
                ToastUtils.show(context,1, error.getDesc());
                ((BehalfSettlementActivity)context).finish();
            }

            @Override
            public void onSuccess(Result<BehalfOrderMessageBean> backBean, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.hideLoadErrorView();
                // Result codes map as follows: "000" and "002" call onOrderMessage(data, false);
                // "001" and "005" call it with true; "003" and "004" call buyLimit with true and
                // false; any other code shows a toast and finishes the activity. A null backBean
                // only hides the views.
                if (backBean != null && "000".equals(backBean.getResult())) {
                    mViewCallback.onOrderMessage(backBean.getData(), false);
                } else if (backBean != null && ("001".equals(backBean.getResult())||"005".equals(backBean.getResult()))) {
                    mViewCallback.onOrderMessage(backBean.getData(), true);
                } else if (backBean != null && "002".equals(backBean.getResult())) {
                    mViewCallback.onOrderMessage(backBean.getData(), false);
                } else if (backBean != null && "003".equals(backBean.getResult())) {
                    mViewCallback.buyLimit(backBean, true);
                } else if (backBean != null && "004".equals(backBean.getResult())) {
                    mViewCallback.buyLimit(backBean, false);
                } else if(backBean != null){
                    ToastUtils.show(context,backBean.getDesc());
                    ((BehalfSettlementActivity)context).finish();
                }
            }
        });
    }

    /**
     * Must be called before getDateInfo so that the position echoed to the view matches the row
     * that made the request.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
