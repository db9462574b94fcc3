/*
 * Asks the server whether a phone number can be used for a new registration, then reports to
 * IInputPhoneView. It listens on EventBus from onCreate to onDestroy, and results arrive at the
 * subscribers tagged CHECK_PHONE. On success the phone saved by commitPhone is handed to complete.
 * On failure, result "009" goes to hasRegister with the server's message; any other error is only
 * toasted.
 */
package com.eldatia.mobile_mall.module.account.user_register.persenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.user_register.view.IInputPhoneView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * MVP之输入手机Presenter
 */

public class InputPhonePresenter extends BasePresenter<IInputPhoneView> {
    private static final String CHECK_PHONE = "register_check_phone";

    /**
     * Kept so that the success handler can pass the number on; if commitPhone is called twice
     * before a reply, the later number is reported.
     */
    private String phone;

    public InputPhonePresenter(Context context, IInputPhoneView viewCallback) {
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

    public void commitPhone(String phone) {
        this.phone = phone;
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);

        RestUtils.post(context, "https://account.mall.example/member/public/mobile/register/check/account", params, generateHandler(BaseEntity.class, CHECK_PHONE, context));
    }

    @Subscriber(tag = CHECK_PHONE)
    public void onPhoneSuccess(BaseEntity BaseEntity) {
        mViewCallback.hideLoadingDialog();
        // The response body is ignored; success alone lets the view move on with the stored phone.
        mViewCallback.complete(phone);
    }

    @Subscriber(tag = CHECK_PHONE)
    public void onPhoneFail(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();

        if ("009".equals(errorEntity.getResult())) {
            //已经注册
            mViewCallback.hasRegister(errorEntity.getDesc());
        } else {
            ToastUtils.show(context, errorEntity.getDesc());
        }
    }


}
