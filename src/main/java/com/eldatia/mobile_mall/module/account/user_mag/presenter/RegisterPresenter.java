/*
 * Requests SMS codes and registers new accounts for the register view. Each request is posted with
 * a tag, and its reply comes back as an EventBus event under that tag. Each tag has a success
 * subscriber taking a BaseEntity and a failure subscriber taking an ErrorEntity, and all of them
 * hide the loading dialog and show the reply's desc. onCreate must register the presenter before
 * any request is sent.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.IRegisterView;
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
 * @desc : 注册模块的P层
 */

public class RegisterPresenter extends BasePresenter<IRegisterView> {

    /**
     * These are instance fields, but being final and set from literals they are constant
     * expressions, which lets the Subscriber annotations use them.
     */
    final String REGISTER_CODE = "register_code";
    final String REGISTER = "register";

    public RegisterPresenter(Context context, IRegisterView viewCallback) {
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

    /** 获取验证码
     */
    public void getCode(String phone) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // A fixed smsCode value is sent with the phone; the reply goes to onRegisterCodeEvent or
        // onRegisterCodeErrory.
        map.put("smsCode","sms_411");
        RestUtils.post(context, "https://app.shop.example/sms-v2/app/v2/getCode", map, generateHandler(BaseEntity.class, REGISTER_CODE, context));
    }


    /** 注册
     */
    public void register(String phone,String psw,String code) {
        mViewCallback.showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // Hashed with SecretUtils.md5, the same form that LoginPresenter.login sends for the
        // password.
        map.put("password", SecretUtils.md5(psw));
        map.put("code", code);
        // Uses postJsonObject with a map of Object values, not the String map that getCode posts;
        // the reply goes to onRegisterEvent or onRegisterError.
        RestUtils.postJsonObject(context, "https://app.shop.example/app-user/apis/v2/users/mobile/userRegisterMobile", map,
                generateHandler(BaseEntity.class, REGISTER, context));
    }

    @Subscriber(tag = REGISTER_CODE)
    public void onRegisterCodeEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.sendCodeSuccess();
        ToastUtils.show(context, bean.getDesc());
    }

    @Subscriber(tag = REGISTER_CODE)
    public void onRegisterCodeErrory(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.sendCodeFail();
        ToastUtils.show(context, bean.getDesc());
    }


    @Subscriber(tag = REGISTER)
    public void onRegisterEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // registerSuccess is called after the toast; on failure no view method is called apart
        // from hiding the dialog.
        mViewCallback.registerSuccess();
    }

    @Subscriber(tag = REGISTER)
    public void onRegisterError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context,bean.getDesc());
    }


}
