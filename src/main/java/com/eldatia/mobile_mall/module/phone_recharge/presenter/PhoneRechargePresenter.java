/*
 * Drives the phone top-up screen: it looks up details for a phone number, fetches the recharge
 * items offered for that number, and places a recharge order for a chosen item. Each method shows
 * a loading indicator, posts a string map as JSON through OkRestUtils, and hides the indicator in
 * both the error and success callbacks before passing the result or error text to the view. The
 * lookup and the item list use the full-page loading view. Ordering uses the modal loading dialog
 * instead.
 */
package com.eldatia.mobile_mall.module.phone_recharge.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.phone_recharge.view.IPhoneRechargeView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.order_entity.RechargeOrderBean;
import com.torsanix.model.phone_recharge_entity.PhoneDataBean;
import com.torsanix.model.phone_recharge_entity.RechargeBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class PhoneRechargePresenter extends BasePresenter<IPhoneRechargeView> {

    final String PLACE_ORDER = "add_order";

    public PhoneRechargePresenter(Context context, IPhoneRechargeView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * A failed lookup triggers two view calls: onPhoneFailure, then a toast routed through the
     * view. The indicator is hidden first, so the screen never stays in its loading state.
     */
    public void getPhoneData(String phoneNum) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneNum);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/recharge/getPhoneAddr", map, new GenericsV2Callback<PhoneDataBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onPhoneFailure();
                mViewCallback.showToast(error.getDesc());
            }

            @Override
            public void onSuccess(Result<PhoneDataBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onPhoneData(response.getData());
            }
        });
    }

    public void getRechargeMoney(String phoneNum) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneNum);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/recharge/v2/getRechargeCommodity", map, new GenericsV2Callback<List<RechargeBean>>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                // Unlike the lookup, a failure here is toasted directly with the presenter's
                // context. The view gets no failure callback, so it keeps whatever list it last
                // showed.
                ToastUtils.show(context, error.getDesc());
            }

            @Override
            public void onSuccess(Result<List<RechargeBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onRechargeList(response.getData());
            }
        });
    }

    /**
     * The phone is sent under the key "phoneNum", unlike "phone" in the two lookup requests,
     * together with the chosen item's SKU id.
     */
    public void goToPay(RechargeBean item, String phone) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("skuId", item.getSkuId());
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/order/recharge/add", map, new GenericsV2Callback<RechargeOrderBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, error.getDesc());
            }

            @Override
            public void onSuccess(Result<RechargeOrderBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                // The order bean is handed to the view as returned. No null check is made here.
                mViewCallback.onOrderSuccess(response.getData());
            }
        });
    }
}
