/*
 * Binds a security email to the account. bindEmail checks its inputs, shows a loading view and
 * posts the email, the code and the verification tag key. The reply comes back through event
 * subscribers keyed by the bind_email tag. The success handler stores the returned email in the
 * local user record and closes the view, while the error handler only reports the server's
 * message.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.view.ISendCodeView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.EmailDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 设置邮箱
 */

public class BindEmailPresenter extends SendCodePersenter<ISendCodeView> {

    /**
     * Tag shared by the request handler and both subscribers; the two handlers are told apart by
     * their parameter type, the response bean or an ErrorEntity.
     */
    private final String BIND_EMAIL = "bind_email";

    public BindEmailPresenter(Context context, ISendCodeView mViewCallback) {
        super(context, mViewCallback);
    }


    /**
     * 设置密保邮箱
     *
     * @param email   邮箱号
     * @param code    验证码
     * @param tag_key 发送验证码的 tag_key
     */
    public void bindEmail(String email, String code, String tag_key) {

        // If either field is empty, the method stops here with a toast, so no loading view is
        // shown and no request is sent.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code)) {
            ToastUtils.show(context, 1, "邮箱或验证码不能为空");
            return;
        }


        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("code", code);
        // The caller's tag_key, from the earlier code-sending step, goes to the server under the
        // key safeKey.
        map.put("safeKey", tag_key);
        RestUtils.post(context,
                "https://app.mall.example/member/public/mobile/accountSafe/v1/bindMail",
                map,
                generateHandler(EmailDataBean.class,BIND_EMAIL,context));
    }

    @Subscriber(tag = BIND_EMAIL)
    public void onBindEmailEvent(EmailDataBean bean) {

        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, "密保邮箱设置成功");

        // The success toast has already been shown; with no data the email is not saved and the
        // view stays open.
        if (bean.getData() == null)
            return;
        UserOperation.getInstance().setEmail(bean.getData().getEmail());
        mViewCallback.close();
    }

    @Subscriber(tag = BIND_EMAIL)
    public void onBindEmailError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, 1, bean.getDesc());
    }
}
