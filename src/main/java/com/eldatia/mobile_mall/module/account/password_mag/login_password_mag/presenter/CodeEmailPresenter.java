/*
 * Checks an email address together with a code and, on success, passes the safe key returned by
 * the server to the view. findPayPassword rejects an empty code or email with a toast before any
 * loading view is shown. Otherwise it posts both values, and the CHECK_PHONE_EMAIL tag routes a
 * KeyDataBean to onPhoneEmailEvent or an ErrorEntity to onPhoneEmailError. onCreate must register
 * the presenter before the request for either handler to run.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.ICodeEmailView;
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
 * 验证账号是否与邮箱绑定
 */
public class CodeEmailPresenter extends SendCodePersenter<ICodeEmailView> {
    final String CHECK_PHONE_EMAIL = "check_phone_email";

    public CodeEmailPresenter(Context context, ICodeEmailView viewCallback) {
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
     * The argument order is code first, then email, and the code goes into the request under the
     * "safeKey" field rather than "code".
     */
    public void findPayPassword(String code, String email){
        if(TextUtils.isEmpty(code)){
            ToastUtils.show(context, 1, "验证码不能为空");
            return;
        }else if(TextUtils.isEmpty(email)){
            ToastUtils.show(context, 1, "邮箱不能为空");
            return;
        }
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("safeKey", code);
        RestUtils.post(context, "https://app.mall.example/member/public/mobile/accountSafe/v1/checkBindEmailSK", map,
                generateHandler(KeyDataBean.class, CHECK_PHONE_EMAIL, context));
    }

    //============================================EventBus相关
    @Subscriber(tag = CHECK_PHONE_EMAIL)
    public void onPhoneEmailEvent(KeyDataBean bean){
        mViewCallback.hidePageLoadingView();
        // The server's message is shown before the data check, so it appears even when the reply
        // carries no key.
        ToastUtils.show(context, 2, bean.getDesc());
        // A reply without data stops here with the loading view already hidden and no success
        // callback, so the screen stays on this step.
        if(bean.getData() == null){
            return ;
        }
        mViewCallback.codeEmailSuccess(bean.getData().getSafeKey());
    }

    @Subscriber(tag = CHECK_PHONE_EMAIL)
    public void onPhoneEmailError(ErrorEntity bean){
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, 1, bean.getDesc());
    }
}
