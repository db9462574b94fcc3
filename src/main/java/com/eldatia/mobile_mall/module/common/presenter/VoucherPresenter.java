/*
 * Handles coupons: it asks the server for the status of a list of full-cut coupons and claims a
 * single coupon for the user. The status query goes out with a tagged handler, so the two
 * @Subscriber methods below receive either the parsed result or an ErrorEntity; this needs the
 * EventBus registration done in onCreate. Claiming uses its own ReceiveHandler, which remembers
 * the coupon id and maps HTTP and result codes to view calls. Both paths show the loading dialog
 * first and hide it in every callback.
 */
package com.eldatia.mobile_mall.module.common.presenter;

import android.content.Context;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.common.view.IFullVoucherView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.FullCutVoucherBean;
import com.torsanix.model.product_entity.VoucherQueryEntity;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class VoucherPresenter extends BasePresenter<IFullVoucherView> {
    private static final String TAG_GET_FULL_CUT_VOUCHER = "tag_query_voucher_status";

    public VoucherPresenter(Context context, IFullVoucherView viewCallback) {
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


    public void queryVoucherStatus(List<FullCutVoucherBean> data) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        // Builds {"couponId":[id1,id2,...]} from the list in order. An empty list sends an empty
        // array, and a null list throws inside the try, which leaves the body as {}.
        JSONArray couponId = null;
        try {
            couponId = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                couponId.put(data.get(i).getCouponId());
            }
            object.put("couponId", couponId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RestUtils.postJSONString(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/queryCouponStatus", object.toString(), generateHandler(VoucherQueryEntity.class, TAG_GET_FULL_CUT_VOUCHER, context));
    }

    /**
     * 获取满减优惠券成功回调
     *
     * @param data success response
     */
    @Subscriber(tag = TAG_GET_FULL_CUT_VOUCHER)
    public void onGetFullCutVouchers(VoucherQueryEntity data) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onStatus(data.getData().getCouponInfo());
    }

    /**
     * 获取满减优惠券失败回调
     *
     * @param data error response
     */
    @Subscriber(tag = TAG_GET_FULL_CUT_VOUCHER)
    public void onGetFullCutVouchersError(ErrorEntity data) {
        // On failure only the dialog is hidden, and the view gets no status update.
        mViewCallback.hideLoadingDialog();
    }

    /**
     * 领取优惠券
     *
     * @param params 请求参数
     */
    public void receiveVoucher(String params) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("ticketId", params);
        // The handler keeps the coupon id, so the view can be told which coupon each result
        // belongs to.
        ReceiveHandler handler = new ReceiveHandler(BaseEntity.class, params);
        RestUtils.post(context, "https://app.mall.example/mobile-account-service/public/ticket/fullcut/get", map, handler);


    }

    /**
     * 领取优惠券处理
     */
    private class ReceiveHandler extends GsonObjectHttpResponseHandler<BaseEntity> {

        String voucherId;

        public ReceiveHandler(Class<BaseEntity> bt, String voucherId) {
            super(bt);
            this.voucherId = voucherId;

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            mViewCallback.hideLoadingDialog();
            // 404 and 500/502 get fixed messages. Any other failure shows the server's desc only
            // when the body contains "desc" and parses as an ErrorEntity; otherwise nothing is
            // shown.
            if (404 == statusCode) {
                mViewCallback.showToast("系统繁忙，请稍后再试或检查客户端是否有更新");
            } else if (500 == statusCode || 502 == statusCode) {
                mViewCallback.showToast("业务繁忙,请稍后再试");
            } else {
                if (response != null && response.contains("desc")) {
                    ErrorEntity errorEntity = GsonUtils.parseFromString(response, ErrorEntity.class);
                    if (errorEntity != null) {
                        mViewCallback.showToast(errorEntity.getDesc());
                    }
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseEntity response) {
            // All three loading indicators are cleared whatever the result, so the view is idle
            // before any message or callback.
            mViewCallback.hidePageLoadingView();
            mViewCallback.hideLoadErrorView();
            mViewCallback.hideLoadingDialog();
            if (response != null) {
                // Result "000" is a successful claim. "-1" and "001" only show the server's text,
                // and every other code goes to onReceiveError with the full response.
                if ("000".equals(response.getResult())) {
                    mViewCallback.onReceiveSuccess(voucherId);
                } else if ("-1".equals(response.getResult()) || "001".equals(response.getResult())) {
                    mViewCallback.showToast(response.getDesc());
                } else {
                    mViewCallback.onReceiveError(voucherId, response);
                }
            } else {
                // When no body was parsed, the raw response text itself is shown as the toast.
                mViewCallback.showToast(rawJsonResponse);
            }
        }

        @Override
        public String getParams() {
            return null;
        }
    }

}
