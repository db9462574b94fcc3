/*
 * Resets a forgotten login password in two steps: getCode requests an SMS verification code for a
 * phone number, then findPassword sends the phone, the new password and that code. Both requests
 * show a loading dialog and return through event-bus subscribers keyed by their own tag, which are
 * registered in onCreate and dropped in onDestroy. Every handler hides the dialog and toasts the
 * server's description. The view is also told when the code request succeeds or fails and when the
 * reset succeeds, while a failed reset only shows the toast.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.IForgetView;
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
 * Description: 忘记密码
 */

public class ForgetPresenter extends BasePresenter<IForgetView> {


    final String GET_CODE = "get_code";
    final String FIND_PASSWORD = "find_password";
    
    public ForgetPresenter(Context context, IForgetView mViewCallback) {
        super(context, mViewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

    }


    public void getCode(String phone) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // smsCode is the same constant for every request; only the phone varies.
        map.put("smsCode", "sms_411");
        RestUtils.post(context,
                "https://app.mall.example/life-sms-v2/app/v2/getCode",
                map,
                generateHandler(BaseEntity.class, GET_CODE,context));
    }


    public void findPassword(String phone, String password, String code) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The password is sent as its MD5 hash from SecretUtils, not as the typed text.
        map.put("password", SecretUtils.md5(password));
        map.put("code", code);
        RestUtils.post(context,
                "https://app.mall.example/member/public/mobile/accountSafe/v1/findLoginPassword",
                map,
                generateHandler(BaseEntity.class, FIND_PASSWORD,context));
    }


    @Subscriber(tag = GET_CODE)
    public void onGetCodeEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        mViewCallback.getCodeSuccess();

    }
    @Subscriber(tag = GET_CODE)
    public void onGetCodeErrory(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // getCodeFail lets the view react to a failed send; the reset error handler below has no
        // matching view callback.
        mViewCallback.getCodeFail();
    }

    @Subscriber(tag = FIND_PASSWORD)
    public void onFindPasswordEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // findSuccess is reached only through the FIND_PASSWORD success subscriber, after the
        // dialog is hidden and the message shown.
        mViewCallback.findSuccess();

    }

    @Subscriber(tag = FIND_PASSWORD)
    public void onFindPasswordError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

}
