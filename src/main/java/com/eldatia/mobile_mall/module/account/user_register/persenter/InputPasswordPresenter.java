/*
 * Submits the final registration request and checks referrer and salesman codes for the password
 * screen, reporting to IInputPasswordView. Results come back as EventBus events, so the presenter
 * only receives them between onCreate and onDestroy. Each request shows a loading dialog that both
 * of its handlers hide. The password is sent as an MD5 hash through SecretUtils. Blank referee and
 * salesman values are sent as "".
 */
package com.eldatia.mobile_mall.module.account.user_register.persenter;

import android.content.Context;
import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.user_register.view.IInputPasswordView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.SecretUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class InputPasswordPresenter extends BasePresenter<IInputPasswordView> {

    private static final String REGISTER = "register";
    private static final String CHECK_REFEREE_SALESMAN = "check_referee_salesman";

    private String mReferee;
    private String mSalesman;

    public InputPasswordPresenter(Context context, IInputPasswordView viewCallback) {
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

    //注册
    public void register(String phone, String password, String code, String referee, String salesman) {
        // The form carries phone, hashed password, code, referee, salesman and a device id; code
        // is the value the activity received as safeKey.
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Only the hash goes into the request; the activity keeps the raw password for the login
        // that follows.
        params.put("password", SecretUtils.md5(password));
        params.put("code", code);
        if (TextUtils.isEmpty(referee)) {
            params.put("referee", "");
        } else {
            params.put("referee", referee);
        }

        if (TextUtils.isEmpty(salesman)) {
            params.put("salesman", "");
        } else {
            params.put("salesman", salesman);
        }

        // Adds the device id reported by the SmAntiFraud library to the same form.
        params.put("shumeiDeviceId", SmAntiFraud.getDeviceId());

        RestUtils.post(context, "https://account.mall.example/member/public/mobile/register/secondMobileMall", params, generateHandler(BaseEntity.class, REGISTER, context));
    }

    @Subscriber(tag = REGISTER)
    public void onRegisterEvent(BaseEntity baseEntity) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, baseEntity.getDesc());
        // The view is told of success only after the toast; InputPasswordActivity then starts
        // login with the stored phone and password.
        mViewCallback.onRegisterSuccess();
    }

    /**
     * On failure the view gets only a toast, so the activity keeps its input and the user can
     * submit again.
     */
    @Subscriber(tag = REGISTER)
    public void onRegisterError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();

        ToastUtils.show(context, errorEntity.getDesc());
    }


    public void checkRefereeAndSalesman(String referee, String salesman) {
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();

        if (TextUtils.isEmpty(referee)) {
            params.put("referee", "");
        } else {
            params.put("referee", referee);
        }

        if (TextUtils.isEmpty(salesman)) {
            params.put("salesman", "");
        } else {
            params.put("salesman", salesman);
        }
        // Caches the normalised values sent. With overlapping checks, the later call wins and its
        // values are the ones passed to onCheckSuccess.
        mReferee = params.get("referee");
        mSalesman = params.get("salesman");


        RestUtils.post(context, "https://account.mall.example/member/public/mobile/register/check/referrals", params, generateHandler(BaseEntity.class, CHECK_REFEREE_SALESMAN, context));
    }

    @Subscriber(tag = CHECK_REFEREE_SALESMAN)
    public void onCheckRefereeAndSalesman(BaseEntity baseEntity) {
        mViewCallback.hideLoadingDialog();

        ToastUtils.show(context, baseEntity.getDesc());
        mViewCallback.onCheckSuccess(mReferee, mSalesman);
    }

    /**
     * The view is not notified here, so the activity keeps its previously accepted referrer and
     * salesman and the dialog stays open.
     */
    @Subscriber(tag = CHECK_REFEREE_SALESMAN)
    public void onCheckRefereeAndSalesmanError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();

        ToastUtils.show(context, errorEntity.getDesc());
    }
}
