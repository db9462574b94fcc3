/*
 * Checks an SMS code for a phone number and passes the safe key from the server to the view.
 * validataCode rejects an empty code with a toast, then posts the phone and code. The
 * VALIDATA_CODE tag routes a KeyDataBean to onValidataCodeEvent or an ErrorEntity to
 * onValidataCodeError, and the error path alone also calls validataFail. The presenter must be
 * registered in onCreate before the request is sent.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.IValidataCodeView;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.SendCodePersenter;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.KeyDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证验证码是否正确
 */
public class ValidataCodePersenter extends SendCodePersenter<IValidataCodeView> {
    final String VALIDATA_CODE = "validata_code";

    public ValidataCodePersenter(Context context, IValidataCodeView viewCallback) {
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
     * Only the code is checked; an empty phone value is sent as given.
     */
    public void validataCode(String phone, String code){
        if(TextUtils.isEmpty(code)){
            // This toast uses the ToastUtils overload without the numeric argument, as do both
            // handlers below.
            ToastUtils.show(context,"验证码不能为空");
            return;
        }
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        RestUtils.post(context, "https://app.mall.example/member/public/mobile/accountSafe/v1/equalsSMS", map,
                generateHandler(KeyDataBean.class, VALIDATA_CODE, context));
    }

    /**
     * 验证码手机验证成功，返回key
     * @param bean
     */
    @Subscriber(tag = VALIDATA_CODE)
    public void onValidataCodeEvent(KeyDataBean bean){
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        // The key passed here is what later steps, such as ChangeLoginPasswordPresenter and
        // SetPayPasswordPresenter, send as "safeKey".
        mViewCallback.validataSuccess(bean.getData().getSafeKey());
    }

    /**
     * 验证码手机验证失败
     * @param bean
     */
    @Subscriber(tag = VALIDATA_CODE)
    public void onValidataCodeError(ErrorEntity bean){
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        // Besides the toast, the view is told of the failure so it can react, whereas most
        // presenters here only show a message.
        mViewCallback.validataFail();
    }
}
