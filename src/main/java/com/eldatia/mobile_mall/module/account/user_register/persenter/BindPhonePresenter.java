/*
 * Binds a phone number and verification code, plus any caller-supplied parameters, to an account,
 * and checks referrer and salesman codes, reporting to IBindPhoneView. Each request is posted
 * through RestUtils with a handler from generateHandler tagged BIND_PHONE or
 * CHECK_REFEREE_SALESMAN. Results arrive at the @Subscriber methods carrying that tag: a typed
 * entity on success, an ErrorEntity on failure. Blank referee and salesman values are always sent
 * as "". The check caches the values it sent so that its success handler can hand them to the
 * view.
 */
package com.eldatia.mobile_mall.module.account.user_register.persenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.module.account.user_mag.presenter.SendCodePersenter;
import com.eldatia.mobile_mall.module.account.user_register.view.IBindPhoneView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.UserDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BindPhonePresenter extends SendCodePersenter<IBindPhoneView> {
    private static final String BIND_PHONE = "bind_phone";
    private static final String CHECK_REFEREE_SALESMAN = "bind_phone_check_referee";

    private String mReferee;
    private String mSalesman;

    public BindPhonePresenter(Context context, IBindPhoneView viewCallback) {
        super(context, viewCallback);

    }


    /**
     * The caller's map is copied first, so phone, code, referee and salesman overwrite any keys of
     * the same name in it.
     */
    public void bindPhone(Map<String, String> map, String phone, String code, String referee, String salesman) {
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        if (map != null) {
            params.putAll(map);
        }

        params.put("phone", phone);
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

        // The response comes back as an event tagged BIND_PHONE, carrying either a UserDataBean or
        // an ErrorEntity.
        RestUtils.post(context, "https://account.mall.example/passport/api/mobile/thirdBind", params, generateHandler(UserDataBean.class, BIND_PHONE, context));
    }

    @Subscriber(tag = BIND_PHONE)
    public void onBindSuccess(UserDataBean userDataBean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.bindPhoneSuccess(userDataBean);
    }

    /**
     * Shares its tag with onBindSuccess and is picked by the ErrorEntity parameter type; on
     * failure the view only sees a toast.
     */
    @Subscriber(tag = BIND_PHONE)
    public void onBindFail(ErrorEntity errorEntity) {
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
        // Caches the values as actually sent. A second check before the first replies overwrites
        // them, so the success handler reports the latest values.
        mReferee = params.get("referee");
        mSalesman = params.get("salesman");


        RestUtils.post(context, "https://account.mall.example/member/public/mobile/register/check/referrals", params, generateHandler(BaseEntity.class, CHECK_REFEREE_SALESMAN, context));
    }

    @Subscriber(tag = CHECK_REFEREE_SALESMAN)
    public void onCheckRefereeAndSalesman(BaseEntity baseEntity) {
        mViewCallback.hideLoadingDialog();

        ToastUtils.show(context, baseEntity.getDesc());
        // The view receives the cached values, not any data read from baseEntity.
        mViewCallback.onCheckSuccess(mReferee, mSalesman);
    }

    @Subscriber(tag = CHECK_REFEREE_SALESMAN)
    public void onCheckRefereeAndSalesmanError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();

        ToastUtils.show(context, errorEntity.getDesc());
    }
}
