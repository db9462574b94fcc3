/*
 * Loads an order's details and submits it as a new order. getOrderInfo picks its endpoint and
 * parameter name by login state and passes the parsed order to the view. commitOrder turns the
 * loaded OrderMessageBean, chosen vouchers, address, balance options and per-shop invoice and
 * product data into one JSON body. It posts that body and reports the created order through
 * placeOrderSuccess. The loading dialog shown at submit is hidden on every path: error, success,
 * or an exception while building.
 */
package com.eldatia.mobile_mall.module.behalf_order.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.behalf_order.view.IGoPayView;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.order_entity.BalanceBean;
import com.torsanix.model.order_entity.InvoiceBean;
import com.torsanix.model.order_entity.OrderBean;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class BehaifGoPayPresenter extends BasePresenter<IGoPayView> {

    /**
     * Assigned in initModel; commitOrder reads the distributor id from it.
     */
    private ShareModel shareModel;
    public BehaifGoPayPresenter(Context context, IGoPayView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    protected void initModel() {
        super.initModel();
        shareModel = new ShareModel();
    }

    public void getOrderInfo(String orderCode) {
        Map<String, String> params = new HashMap<>();
        String api;
        // A logged-in user's code is sent as valetId to one endpoint; otherwise the same code is
        // sent as orderId to a different endpoint.
        if (UserOperation.getInstance().isUserLogin()) {
            params.put("valetId", orderCode);
            api = "https://app.mall.example/life-h2h/order/apis/unity/v3/order/valetOrder";
        } else {
            params.put("orderId", orderCode);
            api = "https://s2.mall.example/order-manage/apis/valetOrder/getValetOrder";
        }
        OkRestUtils.postJson(context, api, params,
                new GenericsV2Callback<OrderMessageBean>() {
                    @Override
                    public void onError(Call call, ErrorEntity bean, int id) {
                        mViewCallback.hidePageLoadingView();
                        ToastUtils.show(context, bean.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<OrderMessageBean> response, int id) {
                        // The view is called only when data is non-null; a null body gives no
                        // callback.
                        if (response.getData() != null) {
                            LogUtil.d("TAG", "返回的数据" + response.getData().toString());
                            mViewCallback.getCategorySuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * 提交订单
     */
    public void commitOrder(OrderMessageBean messageBean, List<OrderMessageBean.VoucherInfo> list, String adressId, int isUseCoupon, int isUseCard, BalanceBean balanceBean, int source) {
        // The loading dialog is shown before the body is built. If building throws, the exception
        // is printed, no request is sent, the dialog is hidden and a toast is shown.
        mViewCallback.showLoadingDialog();
        try {
            JSONObject jsonObject = new JSONObject();
            // Top-level fields come straight from the arguments and the balance bean; useVoucher,
            // useECard and source are sent as the given ints.
            jsonObject.put("distributorId", shareModel.getShareInfoUserId());
            jsonObject.put("isUseBalance", balanceBean.getIsUseBalance());
            jsonObject.put("receiveId", adressId);
            jsonObject.put("preOrderId", messageBean.preOrderId);
            jsonObject.put("referrerId", ConfigOperation.getInstance().getReferrerId());
            jsonObject.put("useVoucher", isUseCoupon);
            jsonObject.put("useECard", isUseCard);
            jsonObject.put("source", source);
            jsonObject.put("cantakeMoney", balanceBean.getCantakeMoney());
            jsonObject.put("packetMoney", balanceBean.getPacketMoney());
            // The pay password key is added only when non-empty, so otherwise it is absent rather
            // than blank.
            if (!TextUtils.isEmpty(balanceBean.getPayPassword()))
                jsonObject.put("payPassword", balanceBean.getPayPassword());

            //店铺
            List<OrderMessageBean.ShopMessage> shopMessageList = messageBean.getShopList();

            // shopList, vouchers and tuanId are all added inside this block, so an empty or null
            // shop list sends none of them.
            if (!ListUtils.isEmpty(shopMessageList)) {
                JSONArray shopMessageArray = new JSONArray();
                OrderMessageBean.ShopMessage shopMessage;
                for (int i = 0; i < shopMessageList.size(); i++) {
                    shopMessage = shopMessageList.get(i);

                    JSONObject shopMessageObject = new JSONObject();
                    shopMessageObject.put("message", shopMessage.getMessage());
                    shopMessageObject.put("logisticsType", shopMessage.getPsMehtod());
                    shopMessageObject.put("drawTimes", shopMessage.getZtDate());
                    shopMessageObject.put("shopId", shopMessage.getShopId());
                    //发票信息
                    InvoiceBean invoiceBean = shopMessage.getInvoiceBean();
                    // invoiceRequired is sent for every shop as the string "1" or "0".
                    shopMessageObject.put("invoiceRequired", invoiceBean.isInvoiceRequired() ? "1" : "0");
                    // Invoice details go out only when an invoice is required and isUseCard is 0;
                    // any other card flag sends just invoiceRequired.
                    if (invoiceBean.isInvoiceRequired() && isUseCard == 0) {
                        shopMessageObject.put("invoiceUnit", invoiceBean.getInvoiceUnit());
                        shopMessageObject.put("invoiceTitle", invoiceBean.getInvoiceTitle());
                        shopMessageObject.put("invoiceTaxPayerNumber", invoiceBean.getInvoiceTaxPayerNumber());
                        // Category "0" sends the postal address as invoiceAddress; any other
                        // category, e.g. "1", puts the email in that field instead.
                        shopMessageObject.put("invoiceAddress", "0".equals(invoiceBean.getInvoiceCategory()) ?
                                invoiceBean.getInvoiceAddress() : invoiceBean.getInvoiceEmail());
                        shopMessageObject.put("invoiceType", invoiceBean.getInvoiceCategory());
                        shopMessageObject.put("invoiceContactPhone", invoiceBean.getInvoiceContactPhone());
                    }

                    //商品
                    List<OrderMessageBean.Product> productList = shopMessage.getProducts();
                    // A shop with no products gets no products key.
                    if (!ListUtils.isEmpty(productList)) {
                        JSONArray produceArray = new JSONArray();
                        OrderMessageBean.Product product;
                        for (int j = 0; j < productList.size(); j++) {
                            product = productList.get(j);
                            JSONObject productObject = new JSONObject();
                            productObject.put("activityId", product.getActivityId());
                            productObject.put("saleType", product.getSaleType());
                            productObject.put("skuId", product.getSkuId());
                            productObject.put("quantity", product.getQuantity());
                            productObject.put("saleType", product.getSaleType());
                            // priceId, agentShopId and section are optional and added only when
                            // non-empty.
                            if (!TextUtils.isEmpty(product.priceId)) {
                                productObject.put("priceId", product.priceId);
                            }
                            if (!TextUtils.isEmpty(product.getAgentShopId())) {
                                productObject.put("agentShopId", product.getAgentShopId());
                            }
                            if (!TextUtils.isEmpty(product.getSection())) {
                                productObject.put("section", product.getSection());
                            }
                            produceArray.put(productObject);
                        }
                        shopMessageObject.put("products", produceArray);
                    }
                    shopMessageArray.put(shopMessageObject);
                }
                jsonObject.put("shopList", shopMessageArray);

                //优惠券
                JSONArray voucherArray = new JSONArray();
                // The voucher list must be non-null whenever there are shops; only each voucher's
                // id is sent, e.g. two vouchers give a two-element id array.
                for (int i = 0; i < list.size(); i++) {
                    voucherArray.put(list.get(i).getVoucherId());
                }
                jsonObject.put("vouchers", voucherArray);
                //拼团id
                if (!TextUtils.isEmpty(messageBean.tuanId)) {
                    jsonObject.put("tuanId", messageBean.tuanId);
                }
            }

            // The finished body is serialised once and posted as a JSON string.
            OkRestUtils.postJsonString(context, "https://app.mall.example/life-h2h/order/apis/unity/v3/order/add", jsonObject.toString(), new GenericsV2Callback<OrderBean>() {
                @Override
                public void onError(Call call, ErrorEntity error, int id) {
                    mViewCallback.hideLoadingDialog();
                    // The error entity may be null; in that case only the dialog is hidden and no
                    // toast appears.
                    if (error != null) {
                        mViewCallback.showToast(error.getDesc());
                    }
                }

                @Override
                public void onSuccess(Result<OrderBean> response, int id) {
                    mViewCallback.hideLoadingDialog();
                    // A success with null data hides the dialog without calling placeOrderSuccess.
                    if (response.getData() != null) {
                        mViewCallback.placeOrderSuccess(response.getData());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mViewCallback.hideLoadingDialog();
            mViewCallback.showToast("提交订单失败");
        }
    }
}
