/*
 * Runs the order-settlement screen. It loads the confirmation page, checks the chosen delivery
 * address, fetches account-safety data and pickup dates, binds an ID card and submits the order,
 * reporting results to the ISettlementView callback. Most requests go through RestUtils with a
 * handler built from a bean class and a string tag; the @Subscriber methods with the same tag
 * receive the outcome, and the posted type (success bean or ErrorEntity) decides which one runs.
 * The confirmation page instead uses the orderHandler field, which calls the view directly.
 * onCreate must register with the event bus before any request's reply arrives; position is shared
 * state that setPosition fills and the pickup-date callbacks send back.
 */
package com.eldatia.mobile_mall.module.o2o.order.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oSettlementActivity;
import com.eldatia.mobile_mall.module.order.view.ISettlementView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.o2o_entity.order_entity.DrawTimeBean;
import com.torsanix.model.order_entity.BalanceBean;
import com.torsanix.model.order_entity.InvoiceBean;
import com.torsanix.model.order_entity.OrderDataBean;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.model.order_entity.OrderMessageDataBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.model.user_entity.ReceiveAddressDataBean;
import com.torsanix.model.user_entity.UserDataBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each tag constant below pairs one request with its success and error subscribers, so a tag must
 * stay unique among events this presenter receives.
 */
public class O2oSettlementPresenter extends BasePresenter<ISettlementView> {
    final String PLACE_ORDER = "add_order";//下单
    final String CHECK_ADDRESS = "ck_address";//核对地址是否存在
    final String AUTH_IDCARD = "auth_idcard";//身份证认证
    private DecimalFormat mFormat;
    private static final String GET_ORDER_MESSAGE = "order_info";
    private static final String GET_SAFE_DATA = "base_data";
    public static final String GET_DATE_INFO = "get_date";
    /**
     * Index of the row whose pickup dates are being loaded; it is not sent to the server, only
     * handed back to onGetDateInfoSuccess or onGetDateInfoFail.
     */
    public int position;
    /**
     * Created in initModel and read in commitOrder for distributorId, so commitOrder needs
     * initModel to have run first.
     */
    private ShareModel shareModel;
    /**
     * Handles the confirmation-page reply without the event bus, calling the view straight from
     * its callbacks.
     */
    private GsonObjectHttpResponseHandler<OrderMessageDataBean> orderHandler = new GsonObjectHttpResponseHandler<OrderMessageDataBean>(OrderMessageDataBean.class) {

        // The status code picks the message: 404 asks the user to retry or update, 500 and 502
        // report a busy service, and any other body containing "desc" is parsed as an ErrorEntity,
        // shown, and closes the screen.
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mViewCallback.hidePageLoadingView();
            if (HttpURLConnection.HTTP_NOT_FOUND == statusCode) {
                mViewCallback.showToast("系统繁忙，请稍后再试或检查客户端是否有更新");
            } else if (HttpURLConnection.HTTP_INTERNAL_ERROR == statusCode || HttpURLConnection.HTTP_BAD_GATEWAY == statusCode) {
                mViewCallback.showToast("业务繁忙,请稍后再试");
            } else if (responseString != null && responseString.contains("desc")) {
                // The cast below requires the presenter's context to be an O2oSettlementActivity.
                ErrorEntity entity = GsonUtils.parseFromString(responseString, ErrorEntity.class);
                if (entity != null) {
                    ToastUtils.show(context, 1, entity.getDesc());
                    ((O2oSettlementActivity) context).finish();
                }
            }
            // Reached on every failure path, including after the activity was told to finish.
            mViewCallback.onNetworkError();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, OrderMessageDataBean orderMessageDataBean) {
            // Both the page loader and the error view are cleared before branching, so a success
            // always replaces an earlier error state.
            mViewCallback.hidePageLoadingView();
            mViewCallback.hideLoadErrorView();
            // Result codes map as follows: "000" and "002" show the order with false, "001" and
            // "005" with true, "003" and "004" go to buyLimit with true and false, and any other
            // code shows its desc and closes the screen. A null bean changes nothing beyond hiding
            // the views.
            if (orderMessageDataBean != null && "000".equals(orderMessageDataBean.getResult())) {
                mViewCallback.onOrderMessage(orderMessageDataBean, false);
            } else if (orderMessageDataBean != null && ("001".equals(orderMessageDataBean.getResult()) || "005".equals(orderMessageDataBean.getResult()))) {
                mViewCallback.onOrderMessage(orderMessageDataBean, true);
            } else if (orderMessageDataBean != null && "002".equals(orderMessageDataBean.getResult())) {
                mViewCallback.onOrderMessage(orderMessageDataBean, false);
            } else if (orderMessageDataBean != null && "003".equals(orderMessageDataBean.getResult())) {
                mViewCallback.buyLimit(orderMessageDataBean, true);
            } else if (orderMessageDataBean != null && "004".equals(orderMessageDataBean.getResult())) {
                mViewCallback.buyLimit(orderMessageDataBean, false);
            } else if (orderMessageDataBean != null) {
                ToastUtils.show(context, orderMessageDataBean.getDesc());
                ((O2oSettlementActivity) context).finish();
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


    /**
     * Context doubles as the settlement activity, which the handlers cast and finish on some
     * errors.
     */
    public O2oSettlementPresenter(Context context, ISettlementView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Two-decimal pattern, so 5 formats as "5.00".
        mFormat = new DecimalFormat("#0.00");
        // Registration makes the @Subscriber methods below receive the tagged events; onDestroy
        // removes it.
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

    /**
     * Sends only the shop id; the row to update comes from position, so setPosition should be
     * called before this.
     */
    public void getDateInfo(String shopId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        RestUtils.post(context, "https://app.example/life-h2h/order/apis/v1/order/drawInfo", map, new HttpResponseHandler(DrawTimeBean.class, GET_DATE_INFO, context));
    }

    @SuppressWarnings("unused")
    @Subscriber(tag = GET_DATE_INFO)
    public void onGetDateInfo(DrawTimeBean timeData) {
        mViewCallback.hideLoadingDialog();
        // When the draw-time list is null the dialog is hidden but the view gets no callback at
        // all.
        if (timeData.getData().getDrawTimes() != null)
            mViewCallback.onGetDateInfoSuccess(timeData, position);
    }

    /**
     * 获取日期列表失败
     */
    @SuppressWarnings("unused")
    @Subscriber(tag = GET_DATE_INFO)
    public void onGetDateInfoError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        if (errorEntity != null) {
            ToastUtils.show(context, errorEntity.getDesc());
        }
        // Called for every date error, while a toast appears only when an entity with a
        // description arrived.
        mViewCallback.onGetDateInfoFail(position);
    }

    /**
     * Builds the order JSON from the confirmation bean, selected vouchers and balance choices,
     * then posts it; the reply is turned into tagged events handled by onPlaceOrderEvent or
     * onPlaceOrderError.
     */
    public void commitOrder(OrderMessageBean bean, List<OrderMessageBean.VoucherInfo> selectVouchers, String addressId, int useVoucher, int useECard, BalanceBean balanceBean, int source) {
        mViewCallback.showLoadingDialog();
        try {
            JSONObject object = new JSONObject();
            object.put("distributorId", shareModel.getShareInfoUserId());
            // Balance use is always sent as "1"; the amounts come from balanceBean.
            object.put("isUseBalance", "1");
            object.put("receiveId", addressId);
            object.put("preOrderId", bean.preOrderId);
            object.put("referrerId", ConfigOperation.getInstance().getReferrerId());
            object.put("useVoucher", useVoucher);
            object.put("useECard", useECard);
            object.put("source", source);
            object.put("cantakeMoney", balanceBean.getCantakeMoney());
            object.put("packetMoney", balanceBean.getPacketMoney());
            // The pay password is only included when the user entered one.
            if (!TextUtils.isEmpty(balanceBean.getPayPassword())) {
                object.put("payPassword", balanceBean.getPayPassword());
            }
            List<OrderMessageBean.ShopMessage> shopList = bean.getShopList();
            // With a null or empty shop list, shopList, vouchers and tuanId are all left out of
            // the body.
            if (!ListUtils.isEmpty(shopList)) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < shopList.size(); i++) {
                    OrderMessageBean.ShopMessage message = shopList.get(i);
                    JSONObject shopObject = new JSONObject();
                    shopObject.put("message", message.getMessage());
                    shopObject.put("logisticsType", message.getPsMehtod());
                    shopObject.put("drawTimes", message.getZtDate());
                    shopObject.put("shopId", message.getShopId());
                    InvoiceBean invoiceBean = message.getInvoiceBean();
                    // The flag is sent for every shop, even when the details below are skipped.
                    shopObject.put("invoiceRequired", invoiceBean.isInvoiceRequired() ? "1" : "0");
                    // Invoice details go out only when an invoice is wanted and useECard is 0;
                    // with an e-card the shop still sends invoiceRequired "1" but no details.
                    if (invoiceBean.isInvoiceRequired() && useECard == 0) {
                        shopObject.put("invoiceUnit", invoiceBean.getInvoiceUnit());
                        shopObject.put("invoiceTitle", invoiceBean.getInvoiceTitle());
                        shopObject.put("invoiceTaxPayerNumber", invoiceBean.getInvoiceTaxPayerNumber());
                        // One field carries either destination: category "0" sends the postal
                        // address, any other category sends the email.
                        shopObject.put("invoiceAddress", "0".equals(invoiceBean.getInvoiceCategory()) ? invoiceBean.getInvoiceAddress() : invoiceBean.getInvoiceEmail());
                        shopObject.put("invoiceType", invoiceBean.getInvoiceCategory());
                        shopObject.put("invoiceContactPhone", invoiceBean.getInvoiceContactPhone());
                    }
                    List<OrderMessageBean.Product> products = message.getProducts();
                    if (!ListUtils.isEmpty(products)) {
                        JSONArray productArray = new JSONArray();
                        for (int j = 0; j < products.size(); j++) {
                            OrderMessageBean.Product product = products.get(j);
                            JSONObject productObject = new JSONObject();
                            productObject.put("activityId", product.getActivityId());
                            productObject.put("saleType", product.getSaleType());
                            productObject.put("skuId", product.getSkuId());
                            productObject.put("quantity", product.getQuantity());
                            productObject.put("saleType", product.getSaleType());
                            // Optional ids and section are omitted rather than sent empty.
                            if (!TextUtils.isEmpty(product.priceId)) {
                                productObject.put("priceId", product.priceId);
                            }
                            if (!TextUtils.isEmpty(product.getAgentShopId())) {
                                productObject.put("agentShopId", product.getAgentShopId());
                            }
                            if (!TextUtils.isEmpty(product.getSection())) {
                                productObject.put("section", product.getSection());
                            }
                            productArray.put(productObject);
                        }
                        shopObject.put("products", productArray);
                    }
                    array.put(shopObject);
                }
                object.put("shopList", array);
                // Only voucher ids are sent; selectVouchers must not be null here.
                JSONArray voucherArray = new JSONArray();
                for (int i = 0; i < selectVouchers.size(); i++) {
                    voucherArray.put(selectVouchers.get(i).getVoucherId());
                }
                object.put("vouchers", voucherArray);
                if (!TextUtils.isEmpty(bean.tuanId)) {
                    object.put("tuanId", bean.tuanId);
                }
            }

            RestUtils.postJSONString(context, "https://app.example/life-h2h/order/apis/unity/v3/order/add", object.toString(), new HttpResponseHandler(OrderDataBean.class, PLACE_ORDER, context) {

                @Override
                public void onSuccess(final int statusCode, Header[] headers, final String rawJsonResponse, final Object response) {
                    // A 204 reply is reported as a failure whose result is "204" and whose desc is
                    // the raw body.
                    if (204 == statusCode) {
                        EventBus.getDefault().post(generateErrorEntity(statusCode + "", rawJsonResponse), PLACE_ORDER);
                        return;
                    }
                    // The result routing runs inside the Runnable given to postRunnable.
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (response != null) {
                                final BaseEntity entity = (BaseEntity) response;
                                // "100" also posts a login-expired event, and then falls to the
                                // final else, so the order is reported as failed too.
                                if ("100".equals(entity.getResult())) {
                                    EventBus.getDefault().post("expired", "loginExpired");
                                }
                                if ("000".equals(entity.getResult())) {
                                    EventBus.getDefault().post(response, PLACE_ORDER);
                                } else if ("-1".equals(entity.getResult()) || "001".equals(entity.getResult())) {
                                    EventBus.getDefault().post(generateErrorEntity(entity.getResult(), entity.getDesc()), PLACE_ORDER);
                                } else if ("-3".equals(entity.getResult())) {
                                    // For "-3" the raw JSON is parsed again as OrderDataBean so
                                    // onPlaceOrderEvent gets the expired shop list.
                                    OrderDataBean orderBean = GsonUtils.parseFromString(rawJsonResponse, OrderDataBean.class);
                                    EventBus.getDefault().post(orderBean, PLACE_ORDER);
                                } else {
                                    EventBus.getDefault().post(generateErrorEntity(entity.getResult(), entity.getDesc()), PLACE_ORDER);
                                }
                            } else {
                                // A null parsed response becomes an error carrying the status code
                                // and raw body.
                                EventBus.getDefault().post(generateErrorEntity(statusCode + "", rawJsonResponse), PLACE_ORDER);
                            }
                        }
                    });
                }

                // Wraps a code and text into an ErrorEntity so failures reach onPlaceOrderError
                // through the same tag.
                private ErrorEntity generateErrorEntity(String errorCode, String jsonString) {
                    ErrorEntity entity = new ErrorEntity();
                    entity.setResult(String.valueOf(errorCode));
                    entity.setDesc(jsonString);
                    return entity;
                }
            });


        } catch (Exception e) {
            // A failure while building the body, such as a null bean or balanceBean, is printed
            // and no request is sent.
            e.printStackTrace();
        }


    }

    /**
     * 下单监听
     */
    @SuppressWarnings("unused")
    @Subscriber(tag = PLACE_ORDER)
    public void onPlaceOrderEvent(OrderDataBean bean) {
        // A missing data block counts as failure with an empty ErrorEntity; "-3" passes the
        // expired shops to placeExpiredFail; anything else is a success.
        mViewCallback.hideLoadingDialog();
        if (bean.getData() == null) {
            mViewCallback.placeOrderFail(new ErrorEntity());
        } else if ("-3".equals(bean.getResult())) {
            ((ISettlementView) mViewCallback).placeExpiredFail(bean.getData().getExpiredShopList());
        } else {
            mViewCallback.placeOrderSuccess(bean.getData());
        }

    }

    /**
     * 下单失败
     */
    @SuppressWarnings("unused")
    @Subscriber(tag = PLACE_ORDER)
    public void onPlaceOrderError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        // "-1" errors skip the toast, but every error still reaches placeOrderFail.
        if (!"-1".equals(bean.getResult())) {
            ToastUtils.show(context, bean.getDesc());
        }
        mViewCallback.placeOrderFail(bean);

    }

    /**
     * 检查用户当前选择收货地址是否存在
     */
    public void updataAddress(String addressId) {
        // An empty id returns before any loader is shown.
        if (TextUtils.isEmpty(addressId))
            return;
        mViewCallback.showPageLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("receiveId", addressId);
        RestUtils.post(context, "https://app.example/mallapi/api/user/receive/address/detail", map, generateHandler(ReceiveAddressDataBean.class, CHECK_ADDRESS, context));
    }

    @Subscriber(tag = CHECK_ADDRESS)
    public void onUpdataAddress(ReceiveAddressDataBean dataBean) {
        mViewCallback.hidePageLoadingView();
        // The address inside the reply is passed on as is; the view sees both success and failure
        // through onReceiverAddress.
        ReceiveAddressBean data = dataBean.getData();
        mViewCallback.onReceiverAddress(data);
    }

    /**
     * 检查地址失败
     */
    @Subscriber(tag = CHECK_ADDRESS)
    public void onUpdataAddressError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // A failed check is reported as a null address, so the view must treat null as not found.
        mViewCallback.onReceiverAddress(null);
    }


    public void getOrderMessage(String sparams) {
        // An empty request body returns before any loader is shown.
        if (TextUtils.isEmpty(sparams))
            return;
        mViewCallback.showPageLoadingView();
        // The body is posted as a raw JSON string and answered through orderHandler rather than a
        // tagged event.
        RestUtils.postJSONString(context, "https://app.example/life-h2h/order/apis/unity/v3/order/confirmPage", sparams, orderHandler);
    }

    /**
     * 获取用户账户安全信息
     */
    public void getBaseData() {
        // When nobody is logged in nothing is requested and the view gets no callback.
        if (!UserOperation.getInstance().isUserLogin()) {
            return;
        }
        mViewCallback.showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        // The request carries no parameters of its own.
        RestUtils.post(context, "https://app.example/member/public/mobile/accountSafe/v1/checkUserSafe", map, generateHandler(UserDataBean.class, GET_SAFE_DATA, context));
    }

    @Subscriber(tag = GET_SAFE_DATA)
    public void onGetBaseDataEvent(UserDataBean bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onUserData(bean.getData());
    }

    @Subscriber(tag = GET_SAFE_DATA)
    public void onGetBaseDataError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        // Failures only show a toast; the view is not told otherwise.
        ToastUtils.show(context, 1, bean.getDesc());
    }


    /**
     * Relays a password set elsewhere in the app, posted under this literal tag, to the view.
     */
    @Subscriber(tag = "tag_set_pay_password_success")
    public void onSetPayPasswordSuccess(String password) {
        mViewCallback.onSetPayPasswordSuccess(password);
    }


    /**
     * Sends the ID number with the address it belongs to; the reply goes to onAuthSuccess or
     * onAuthFailure.
     */
    public void authIdcard(String idCard, String receiveId) {
        mViewCallback.showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("idCard", idCard);
        map.put("receiveId", receiveId);
        RestUtils.post(context, "https://app.example/life-h2h/order/apis/unity/v3/order/bindIDCard", map, generateHandler(BaseEntity.class, AUTH_IDCARD, context));
    }

    @Subscriber(tag = AUTH_IDCARD)
    public void onAuthSuccess(BaseEntity entity) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.authenticationSuccess(entity);
    }

    @Subscriber(tag = AUTH_IDCARD)
    public void onAuthFailure(ErrorEntity entity) {
        mViewCallback.hideLoadingDialog();
        // The error entity is passed to the view unchanged, without a toast here.
        mViewCallback.authenticationFailure(entity);
    }

    /**
     * Stores the row index that the next pickup-date callback will report.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
