/*
 * Checks an SMS verification code for a phone number by posting both to a server endpoint and
 * reporting the result to an IValidateCodeView. The handler from generateHandler is built with the
 * VALIDATA_CODE tag, and both subscriber methods listen on that same tag: a KeyDataBean reply goes
 * to onValidateCodeEvent and an ErrorEntity goes to onValidateCodeError. onCreate must register
 * with the EventBus before validataCode is called for either reply to be delivered, and onDestroy
 * unregisters.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.IValidateCodeView;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.SendCodePersenter;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.KeyDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class ValidateCodePersenter extends SendCodePersenter<IValidateCodeView> {

    /**
     * Tag shared by the request handler and both subscribers; changing it in one place alone stops
     * replies from arriving.
     */
    final String VALIDATA_CODE = "validata_code";
    public ValidateCodePersenter(Context context, IValidateCodeView viewCallback) {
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

    public void validataCode(String phone,String code){
        // An empty code is rejected with a toast before the loading view is shown, so no request
        // goes out.
        if (TextUtils.isEmpty(code)){
            ToastUtils.show(context,"验证码不能为空");
            return;
        }
        // Both subscribers hide this loading view, whichever reply arrives.
        mViewCallback.showPageLoadingView();
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("code",code);
        RestUtils.post(context, "https://app.shop.example/member/public/mobile/accountSafe/v1/equalsSMS",map,generateHandler(KeyDataBean.class,VALIDATA_CODE,context));

}

    @Subscriber(tag = VALIDATA_CODE)
    public void onValidateCodeEvent(KeyDataBean bean){
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context,bean.getDesc());
        // Passes the safe key from the reply's data to the view; this assumes getData() is
        // non-null on success.
        mViewCallback.validateSuccess(bean.getData().getSafeKey());
    }

    @Subscriber(tag = VALIDATA_CODE)
    public void onValidateCodeError(ErrorEntity bean){
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context,bean.getDesc());
        // The view gets no error data here; the message is only shown as a toast.
        mViewCallback.validateFail();
    }




}
