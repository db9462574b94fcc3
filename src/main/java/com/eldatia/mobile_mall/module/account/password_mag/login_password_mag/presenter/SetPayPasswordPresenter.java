/*
 * Sets or changes the payment password using a safe key from an earlier verification step.
 * setPayPassword builds a single request from the SecretUtils.getBase64 form of the password, the
 * stored user id and the key. It then picks the set or update endpoint from the locally stored
 * pay-password flag. Both endpoints use the SET_PAY_PASSWORD tag, so one pair of subscriber
 * methods handles either reply, and those methods are reached only after onCreate has registered
 * the presenter.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.ISetPayPasswordView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.SecretUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置支付密码
 */
public class SetPayPasswordPresenter extends BasePresenter<ISetPayPasswordView>{
    /**
     * Shared by both endpoint calls and both subscriber methods, so the set and update flows need
     * no separate handlers.
     */
    final String SET_PAY_PASSWORD = "set_pay_password";

    public SetPayPasswordPresenter(Context context, ISetPayPasswordView viewCallback) {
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

    /**
     * No inputs are checked here; the loading view is shown at once and an empty password or key
     * is sent as given.
     */
    public void setPayPassword(String payPassword, String key) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();

        // The pay password goes through SecretUtils.getBase64, whereas the login-password
        // presenter uses SecretUtils.md5.
        map.put("password", SecretUtils.getBase64(payPassword));
        map.put("userId", UserOperation.getInstance().getUserId());
        map.put("safeKey", key);
        // "0" means no pay password has been set yet
        if("0".equals(UserOperation.getInstance().getSetPayPassword())){
            RestUtils.post(context, "https://app.mall.example/member/public/mobile/accountSafe/v1/setPayPassword", map,
                    generateHandler(BaseEntity.class, SET_PAY_PASSWORD, context));
        }else {
            // Any value other than "0", including null, selects this branch.
            RestUtils.post(context, "https://app.mall.example/member/public/mobile/accountSafe/v1/updatePayPassword", map,
                    generateHandler(BaseEntity.class, SET_PAY_PASSWORD, context));
        }
    }

    /**
     * 设置支付密码
     * @param bean
     */
    @Subscriber(tag = SET_PAY_PASSWORD)
    public void onSetPayPasswordEvent(BaseEntity bean){
        mViewCallback.hidePageLoadingView();
        // No toast is shown and nothing is stored locally on success; what happens next is left to
        // the view.
        mViewCallback.setPayPasswordSuccess();
    }

    @Subscriber(tag = SET_PAY_PASSWORD)
    public void onSetPayPasswordError(ErrorEntity bean){
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, 1, bean.getDesc());
    }
}
