/*
 * Checks an entered email against the current user's bound email and, on success, hands the
 * server's safeKey to the view. The request carries the stored user id. Its result returns through
 * two EventBus subscribers that share one tag and differ by parameter type. The presenter must be
 * registered through onCreate for those results to arrive.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.view.IValidataBindEmailView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.KeyDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ValidataBindEmailPresenter extends BasePresenter<IValidataBindEmailView> {

    /**
     * The tag is a constant so the annotations can use it; it is passed unchanged to
     * generateHandler.
     */
    private final String VALIDATA_BIND_EMAIL = "validata_bind_email";

    public ValidataBindEmailPresenter(Context context, IValidataBindEmailView viewCallback) {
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
     * 验证绑定邮箱
     */
    public void validataBindEmail(String email){
        if(TextUtils.isEmpty(email)) {
            // A null or empty email is rejected locally, and no loading view is shown.
            ToastUtils.show(context,1,"输入邮箱不能为空");
            return;
        }
        mViewCallback.showPageLoadingView();
        Map<String,String> params = new HashMap<String,String>();
        // The user id comes from the local user store, not from the caller.
        params.put("userId", UserOperation.getInstance().getUserId());
        params.put("email",email);
        RestUtils.post(context,
                "https://app.mall.example/member/public/mobile/accountSafe/v1/checkBindEmail",
                params,generateHandler(KeyDataBean.class, VALIDATA_BIND_EMAIL,context));
    }

    @Subscriber(tag = VALIDATA_BIND_EMAIL)
    public void onValidataBindEmailEvent(KeyDataBean bean) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, 2,bean.getDesc());
        // A reply without data gets only the toast; validataBindEmailSuccess is not called.
        if(bean.getData() == null) {
            return;
        }

        // The safeKey passed here is the kind of key SetEncryptedQuestionPresenter sends as its
        // safeKey parameter.
        mViewCallback.validataBindEmailSuccess(bean.getData().getSafeKey());
    }

    @Subscriber(tag = VALIDATA_BIND_EMAIL)
    public void onValidtaBindEmailError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // The error path only hides the loading view and shows the message; the view gets no
        // failure callback.
        ToastUtils.show(context, 2,bean.getDesc());
    }
}
