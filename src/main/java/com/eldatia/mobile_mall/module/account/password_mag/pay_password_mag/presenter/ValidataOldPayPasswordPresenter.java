/*
 * Checks the user's current pay password against the server and, on success, hands the view the
 * safe key returned for the next step. validataOldPayPassword shows a loading view, encodes the
 * password and posts it to one of two endpoints depending on whether a safe key is already held.
 * The reply arrives through EventBus under the VALIDATA_OLD_PASSWORD tag, and is routed by
 * parameter type to the KeyDataBean or ErrorEntity subscriber. onCreate must run before the
 * request is sent, or the reply reaches no subscriber; onDestroy unregisters so a late reply does
 * not touch a destroyed view.
 */
package com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.view.IValidataOldPayPasswordView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.SecretUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.KeyDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ValidataOldPayPasswordPresenter extends BasePresenter<IValidataOldPayPasswordView> {

    final String VALIDATA_OLD_PASSWORD = "validata_old_password";

    public ValidataOldPayPasswordPresenter(Context context, IValidataOldPayPasswordView viewCallback) {
        super(context, viewCallback);
    }


    @Override
    public void onCreate() {
        // Registers for the tagged replies to requests made by validataOldPayPassword.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void validataOldPayPassword(String payPassword, String safeKey) {
        // Paired with hidePageLoadingView in both subscribers, so each request's loading view is
        // dismissed whether it succeeds or fails.
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        // The password is sent only after passing through SecretUtils.getBase64, never as typed.
        params.put("password", SecretUtils.getBase64(payPassword));
        // TextUtils.isEmpty treats null and "" alike, so either sends the request to the
        // WithUpdateQuestion endpoint without a safeKey parameter; any other value is added to
        // params and sent to isPayPassword.
        if (TextUtils.isEmpty(safeKey)) {
            RestUtils.post(context,
                    "https://app.shop.example/member/public/mobile/accountSafe/v1/isPayPasswordWithUpdateQuestion",
                    params, generateHandler(KeyDataBean.class, VALIDATA_OLD_PASSWORD, context));
        } else {
            params.put("safeKey", safeKey);
            RestUtils.post(context, "https://app.shop.example/member/public/mobile/accountSafe/v1/isPayPassword",
                    params, generateHandler(KeyDataBean.class, VALIDATA_OLD_PASSWORD, context));
        }
    }

    @Subscriber(tag = VALIDATA_OLD_PASSWORD)
    public void onValidataOldPayPasswordEvent(KeyDataBean bean) {
        mViewCallback.hidePageLoadingView();
        // The server description is toasted before the data check, so the user sees the message
        // even when no data comes back.
        ToastUtils.show(context, 2, bean.getDesc());
        // With no data the view receives neither the success nor the fail callback and stays where
        // it is.
        if (bean.getData() == null) {
            return;
        }
        mViewCallback.validataOldPayPasswordSuccess(bean.getData().getSafeKey());
    }

    @Subscriber(tag = VALIDATA_OLD_PASSWORD)
    public void onValidataOldPayPasswordError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // Toast type differs from the success path's, and the view is told the check failed so it
        // can react.
        ToastUtils.show(context, 1, bean.getDesc());
        mViewCallback.validataOldPayPasswordFail();
    }

}
