/*
 * Loads the full-cut vouchers for a product and lets the user claim one, reporting back to an
 * IFullCutView. The list request uses a handler from generateHandler tagged
 * TAG_GET_FULL_CUT_VOUCHER, and its results come back over EventBus. The two @Subscriber methods
 * share that tag and are told apart by parameter type: FullCutVoucherEntity for success,
 * ErrorEntity for failure. The presenter must therefore be registered in onCreate before a request
 * and unregistered in onDestroy. Claiming a voucher does not use EventBus; it uses a
 * ReceiveHandler that carries the ticket id, so the view learns which voucher succeeded or failed.
 */
package com.eldatia.mobile_mall.module.common.presenter;

import android.content.Context;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.common.view.IFullCutView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.FullCutVoucherEntity;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * <li>ClassName:{@link FullCutViewPresenter} </li>
 * <li>Use:满减优惠</li>
 */
public class FullCutViewPresenter extends BasePresenter<IFullCutView> {

    /**
     * The request handler and both subscribers depend on this same tag; if it changes in one place
     * only, the responses reach no subscriber.
     */
    private static final String TAG_GET_FULL_CUT_VOUCHER = "tag_get_pd_full_cut_voucher";

    public FullCutViewPresenter(Context context, IFullCutView iView) {
        super(context, iView);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void getFullCutList(boolean showLoading, String productId, String saleType) {
        // Both subscribers hide the dialog whether or not it was shown here.
        if (showLoading) {
            mViewCallback.showLoadingDialog();
        }
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("saleType", saleType);
        RestUtils.post(context, "https://app.mall.example/mobile-account-service/public/ticket/fullcut/list",
                params, generateHandler(FullCutVoucherEntity.class, TAG_GET_FULL_CUT_VOUCHER, context)
        );
    }

    @Subscriber(tag = TAG_GET_FULL_CUT_VOUCHER)
    public void onGetFullCutVouchers(FullCutVoucherEntity bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onFullCutList(bean.getData());
    }

    @Subscriber(tag = TAG_GET_FULL_CUT_VOUCHER)
    public void onGetFullCutVouchersError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onFullCutListError(bean);
    }

    /**
     * 领取满减优惠券
     */
    public void receiveVoucher(String ticketId) {
        // The dialog is hidden in onFailure and onSuccess. On a result other than "000",
        // onReceiveError gets the entity.
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("ticketId", ticketId);
        RestUtils.post(context, "https://app.mall.example/mobile-account-service/public/ticket/fullcut/get",
                map, new ReceiveHandler(BaseEntity.class, ticketId));
    }

    private class ReceiveHandler extends GsonObjectHttpResponseHandler<BaseEntity> {

        /**
         * Each claim creates its own handler, so this id stays paired with the response to that
         * request.
         */
        String voucherId;

        public ReceiveHandler(Class<BaseEntity> rawType, String voucherId) {
            super(rawType);
            this.voucherId = voucherId;
        }

        /**
         * No params are stored: getParams returns null and setParams discards its input.
         */
        @Override
        public String getParams() {
            return null;
        }

        @Override
        public void setParams(String params) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String
                responseString, Throwable throwable) {
            mViewCallback.hideLoadingDialog();
            // The checks run in order: 404 first, then 500 or 502, then the body is parsed only if
            // it contains "desc". For any other code whose body lacks "desc", the only effect is
            // the hidden dialog.
            if (404 == statusCode) {
                mViewCallback.showToast("系统繁忙，请稍后再试或检查客户端是否有更新");
            } else if (500 == statusCode || 502 == statusCode) {
                mViewCallback.showToast("业务繁忙,请稍后再试");
            } else if (responseString != null) {
                if (responseString.contains("desc")) {
                    ErrorEntity errorEntity = GsonUtils.parseFromString(responseString, ErrorEntity.class);
                    if (null != errorEntity) {
                        mViewCallback.showToast(errorEntity.getDesc());
                    }
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseEntity dataBean) {
            // A successful HTTP response also clears the page loading view and the error view, not
            // only the dialog.
            mViewCallback.hidePageLoadingView();
            mViewCallback.hideLoadErrorView();
            mViewCallback.hideLoadingDialog();
            if (dataBean != null && "000".equals(dataBean.getResult())) {
                mViewCallback.onReceiveSuccess(voucherId);
            } else {
                // If the body parsed to null, neither onReceiveSuccess nor onReceiveError is
                // called.
                if (dataBean != null) {
                    mViewCallback.onReceiveError(voucherId, dataBean);
                }
            }
        }
    }

}
