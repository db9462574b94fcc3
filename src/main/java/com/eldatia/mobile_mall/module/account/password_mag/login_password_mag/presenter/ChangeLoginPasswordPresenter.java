/*
 * Submits a new login password with a safe key and, once the server accepts it, saves that same
 * transformed password locally and closes the screen. changeLoginPassword shows the loading view,
 * keeps the SecretUtils.md5 result in mPassword and posts it. The reply reaches one of two
 * subscriber methods that share the CHANGE_LOGIN_PASSWORD tag: the one taking BaseEntity handles
 * success, and the one taking ErrorEntity handles failure. onCreate must register the presenter
 * before a request is sent for either handler to be reached, and onDestroy unregisters it.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.IChangeLoginPasswordView;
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
 * 修改登录密码,通过短信验证后的修改密码页面
 */
public class ChangeLoginPasswordPresenter extends BasePresenter<IChangeLoginPasswordView>{
    final String CHANGE_LOGIN_PASSWORD = "change_login_password";

    /**
     * Holds the transformed password between the request and the success handler, so the locally
     * saved value is exactly the one that was sent.
     */
    String mPassword;

    public ChangeLoginPasswordPresenter(Context context, IChangeLoginPasswordView viewCallback) {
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
     * 修改密码
     * @param password
     * @param key
     */
    public void changeLoginPassword(String password, String key){
        mViewCallback.showPageLoadingView();

        // This is stored in a field rather than a local variable because onChangePasswordEvent
        // reads it later; a second call made before the first reply arrives overwrites it.
        mPassword = SecretUtils.md5(password);

        Map<String, String> map = new HashMap<>();
        map.put("password", mPassword);
        map.put("safeKey", key);
        RestUtils.post(context, "https://app.mall.example/member/public/mobile/accountSafe/v1/updateLoginPassword", map,
                generateHandler(BaseEntity.class, CHANGE_LOGIN_PASSWORD, context));
    }


    //=========================================EventBus相关
    @Subscriber(tag = CHANGE_LOGIN_PASSWORD)
    public void onChangePasswordEvent(BaseEntity bean){
        mViewCallback.hidePageLoadingView();
        mViewCallback.showToast(bean.getDesc());
        // The local password changes only after the server reports success; on the error path the
        // stored value is left as it was.
        UserOperation.getInstance().setPassword(mPassword);
        mViewCallback.close();
    }

    @Subscriber(tag = CHANGE_LOGIN_PASSWORD)
    public void onChangePasswordError(ErrorEntity bean){
        mViewCallback.hidePageLoadingView();
        // The view stays open on failure so the user can try again, and the message is shown
        // through ToastUtils instead of the view's showToast.
        ToastUtils.show(context, bean.getDesc());
    }
}
