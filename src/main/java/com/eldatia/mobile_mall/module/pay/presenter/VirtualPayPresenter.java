/*
 * Starts Zfb and WeiXin payment requests for a virtual-goods pay screen and passes the returned
 * pay info to IVirtualPayView. Each pay method shows the loading dialog and posts the params with
 * a handler built from a bean class and a tag. The result comes back over EventBus to the
 * subscribers with the same tag, which hide the dialog and either hand the data to the view or
 * toast the error.
 */
package com.eldatia.mobile_mall.module.pay.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.pay.view.IVirtualPayView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.pay_entity.PayInfoDataBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.Map;

public class VirtualPayPresenter extends BasePresenter<IVirtualPayView> {
    final String PAY_ZFB = "virtual_pay_zfb";
    final String PAY_WEIXIN = "virtual_pay_weixin";

    public VirtualPayPresenter(Context context, IVirtualPayView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration must come before any pay call. Otherwise the tagged result is posted with
        // no subscriber here, and nothing in this class hides the loading dialog.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 支付宝支付接口
     */
    public void payZfb(Map<String, String> params) {
        mViewCallback.showLoadingDialog();
        // The bean class and PAY_ZFB given to the handler decide what object the PAY_ZFB
        // subscribers below receive.
        RestUtils.post(context, "https://app.mall.example/mobile-account-service/userAccount/alipay", params,
                generateHandler(PayInfoDataBean.class, PAY_ZFB, context));
    }

    @Subscriber(tag = PAY_ZFB)
    public void onPayZfbEvent(PayInfoDataBean event) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onGetZfbPayInfoSucess(event.getData());
    }

    /**
     * Shares PAY_ZFB with onPayZfbEvent and differs only in parameter type, so the type of the
     * posted object decides which of the two runs.
     */
    @Subscriber(tag = PAY_ZFB)
    public void onPayZfbError(ErrorEntity error) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, error.getDesc());
    }

    /**
     * 微信支付接口
     */
    public void payWeiXin(Map<String, String> params) {
        mViewCallback.showLoadingDialog();
        RestUtils.post(context, "https://app.mall.example/mobile-account-service/userAccount/weChatPay", params,
                generateHandler(WeiXinPayInfoDataBean.class, PAY_WEIXIN, context));

    }

    @Subscriber(tag = PAY_WEIXIN)
    public void onPayWeiXinEvent(WeiXinPayInfoDataBean event) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onGetWeiXinPayInfoSuccess(event.getData());
    }

    @Subscriber(tag = PAY_WEIXIN)
    public void onPayWeiXinError(ErrorEntity error) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, error.getDesc());
    }
}
