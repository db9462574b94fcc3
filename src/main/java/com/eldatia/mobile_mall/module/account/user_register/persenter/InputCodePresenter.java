/*
 * Checks a registration SMS code for a phone number against the server and reports the result to
 * IInputCodeView. The presenter must be registered on EventBus, which happens between onCreate and
 * onDestroy, for the tagged success and error handlers to receive results. An empty code is
 * rejected locally with a toast and sends no request. A full-page loading view covers the request
 * and is hidden in both handlers.
 */
package com.eldatia.mobile_mall.module.account.user_register.persenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.module.account.user_mag.presenter.SendCodePersenter;
import com.eldatia.mobile_mall.module.account.user_register.view.IInputCodeView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.KeyDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class InputCodePresenter extends SendCodePersenter<IInputCodeView> {

    /**
     * Tag shared by the request handler and both subscribers; a response is routed by this value
     * and then by its payload type.
     */
    final String VALIDATA_CODE = "validata_code";
    public InputCodePresenter(Context context, IInputCodeView viewCallback) {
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

    //核对验证码
    public void validataCode(String phone, String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(context, "验证码不能为空");
            return;
        }

        mViewCallback.showPageLoadingView();

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);

        RestUtils.post(context,"https://account.mall.example/member/public/mobile/register/check/code",params,generateHandler(KeyDataBean.class, VALIDATA_CODE,context));

    }


    /**
     * On success the server's desc is shown and validataSuccess is called; the KeyDataBean itself
     * is not passed to the view.
     */
    @Subscriber(tag = VALIDATA_CODE)
    public void onValidataCodeEvent(KeyDataBean keyDataBean) {
        mViewCallback.hidePageLoadingView();

        ToastUtils.show(context, keyDataBean.getDesc());
        mViewCallback.validataSuccess();
    }

    /**
     * On failure the server's desc is shown and validataFail lets the view react, for example by
     * letting the user re-enter the code.
     */
    @Subscriber(tag = VALIDATA_CODE)
    public void onValidataCodeError(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();

        ToastUtils.show(context, errorEntity.getDesc());
        mViewCallback.validataFail();
    }
}
