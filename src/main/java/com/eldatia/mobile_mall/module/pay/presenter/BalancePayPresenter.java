/*
 * Runs a balance payment. onBalancePayEvent(orderId, password) shows a loading dialog and posts
 * the user id, the order id and the transformed password. The reply comes back as an EventBus
 * event tagged BALANCE_PAY, and the two subscribers hide the dialog and report either success or
 * the error entity to the view. onCreate must register before a request is sent, and after
 * onDestroy unregisters, a late reply reaches no handler here.
 */
package com.eldatia.mobile_mall.module.pay.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.pay.view.IBalancePayView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.SecretUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter - 余额支付
 *
 */
public class BalancePayPresenter extends BasePresenter<IBalancePayView> {

    /**
     * 支付事件的标识
     */
    final String BALANCE_PAY = "balance_pay";

    public BalancePayPresenter(Context context, IBalancePayView iBalancePayView) {
        super(context, iBalancePayView);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 发起余额支付事件
     */
    public void onBalancePayEvent(String orderId, String payPassword) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserOperation.getInstance().getUserId());
        map.put("orderId", orderId);
        // The raw password is never put into the map; only what SecretUtils.getBase64 returns for
        // it is sent.
        map.put("payPassword", SecretUtils.getBase64(payPassword));
        // generateHandler ties the reply to the BALANCE_PAY tag, so it reaches only the two
        // subscribers below that carry the same tag.
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/pay/parketPay", map, generateHandler(BaseEntity.class, BALANCE_PAY, context));
    }

    /**
     * 余额支付成功事件
     */
    @Subscriber(tag = BALANCE_PAY)
    public void onBalancePayEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.balanceSuccess();
    }

    /**
     * 余额支付失败事件
     */
    @Subscriber(tag = BALANCE_PAY)
    public void onBalancePayError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.balanceFail(bean);
    }

}
