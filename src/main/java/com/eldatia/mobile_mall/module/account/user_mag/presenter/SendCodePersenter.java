/*
 * Requests a verification code, either by SMS for a phone number or by email, and reports the
 * outcome to an ISendCodeView. The SMS path posts with its own inline Gson handler and answers the
 * view from that handler's callbacks. The email path posts through generateHandler under a string
 * tag, and the result comes back through the two @Subscriber methods carrying that same tag. Those
 * subscribers only fire while the presenter is registered on the EventBus, between onCreate and
 * onDestroy.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.ISendCodeView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.utils.ext.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码
 */
public abstract class SendCodePersenter<T extends ISendCodeView> extends BasePresenter<T>{

    final String GET_EMAIL_CODE = "get_email_code";

    public SendCodePersenter(Context context, T viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration lets the tagged subscriber methods below receive the email-code results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering keeps the bus from holding this presenter, or calling into its view, after
        // the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 发送验证码
     * @param phone —— 手机号
     * @param status —— CODE 时使用 sms_411，否则使用 sms_412
     */
    public void sendCode(String phone,String status) {

        // 判断网络情况
        if (RestUtils.isNetworkConnected(context) == false) {
            // When offline, no request is made, but sendCodeFail is still called so the view can
            // reset its send control.
            ToastUtils.show(context, "当前网络不可用，请检查你的网络设置");
            mViewCallback.sendCodeFail();
            return;
        }

        // 判断手机号码是否为空
        if (TextUtils.isEmpty(phone)) {
            // For a null or empty phone, only a toast is shown; the view gets no sendCodeFail
            // here.
            ToastUtils.show(context, 1,"手机号不能为空");
            return;
        }

        // Every later callback of sendCodeHandler hides this dialog again, whether it succeeds or
        // fails.
        mViewCallback.showLoadingDialog();

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        // The status match ignores case. For example, "code" or "Code" gives sms_411, while "BIND"
        // or null gives sms_412.
        params.put("smsCode","CODE".equalsIgnoreCase(status) ? "sms_411" : "sms_412");
        RestUtils.post(context, "https://app.mall.example/life-sms-v2/app/v2/getCode", params, sendCodeHandler);
    }

    /**
     * One handler instance is built with the presenter and reused by every sendCode call; each
     * response body is parsed into a BaseEntity.
     */
    private GsonObjectHttpResponseHandler<BaseEntity> sendCodeHandler = new GsonObjectHttpResponseHandler<BaseEntity>(BaseEntity.class) {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String
                rawJsonResponse, BaseEntity response) {

            mViewCallback.hideLoadingDialog();

            // The server's description is shown in both outcomes; only a result of exactly "000"
            // counts as success.
            ToastUtils.show(context, response.getDesc());
            if ("000".equals(response.getResult())) {
                mViewCallback.sendCodeSuccess();
            } else {
                mViewCallback.sendCodeFail();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String
                responseString, Throwable throwable) {
            mViewCallback.hideLoadingDialog();
            // If the error body does not parse into an ErrorEntity, the toast is skipped, but the
            // view is still told the send failed.
            ErrorEntity errorEntity = GsonUtils.parseFromString(responseString,
                    ErrorEntity.class);
            if (errorEntity != null) {
                ToastUtils.show(context, errorEntity.getDesc());
            }
            mViewCallback.sendCodeFail();
        }

        @Override
        public String getParams() {
            return null;
        }

        @Override
        public void setParams(String params) {

        }
    };

    /**
     * 发送邮箱验证码
     * @param email
     */
    public void sendEmailCode(String email){
        // 判断邮箱是否为空
        if (TextUtils.isEmpty(email)) {
            // An empty email stops here with a toast, and no loading dialog is shown.
            ToastUtils.show(context, 1,"邮箱不能为空");
            return;
        }
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        RestUtils.post(context,"https://app.mall.example/member/public/mobile/accountSafe/v1/sendMailVerifyCode",params, generateHandler(BaseEntity.class, GET_EMAIL_CODE,
                context));
    }

    /**
     * Success and error share one tag; the bus tells them apart by parameter type, BaseEntity here
     * and ErrorEntity below.
     */
    @Subscriber(tag = GET_EMAIL_CODE)
    public void onGetEmailCodeEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, 2,bean.getDesc());
        mViewCallback.sendCodeSuccess();
    }
    /**
     * This closes the loading dialog opened in sendEmailCode and lets the view re-enable sending.
     */
    @Subscriber(tag = GET_EMAIL_CODE)
    public void onGetEmailCodeError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, 1,bean.getDesc());
        mViewCallback.sendCodeFail();
    }
}
