/*
 * Checks the user's payment password with the server for a password-input dialog and reports the
 * outcome back to the view. validataOldPayPassword shows a loading dialog and posts the Base64
 * form of the password. The reply comes back over EventBus to one of the two subscribers tagged
 * VALIDATA_OLD_PASSWORD, chosen by payload type. onCreate must run before a request so that these
 * subscribers are registered, and onDestroy unregisters them.
 */
package com.eldatia.mobile_mall.module.order.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.order.view.IInputPwDialogView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.SecretUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.KeyDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户支付密码输入框
 */
public class InputPwDialogPresenter extends BasePresenter<IInputPwDialogView> {
    /**
     * This tag is shared by the request handler and both subscribers, so changing it in only one
     * place would stop replies from arriving.
     */
    private static final String VALIDATA_OLD_PASSWORD = "validata_password";



    public InputPwDialogPresenter(Context context, IInputPwDialogView viewCallback) {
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
     * 验证密码
     */
    public void validataOldPayPassword(String password) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("password", SecretUtils.getBase64(password));
        RestUtils.post(context, "https://app.mall.example/member/public/mobile/accountSafe/v1/isPayPasswordWithUpdateQuestion",
                map,
                generateHandler(KeyDataBean.class, VALIDATA_OLD_PASSWORD, context));

    }

    @Subscriber(tag = VALIDATA_OLD_PASSWORD)
    public void onValidataOldPayPasswordEvent(KeyDataBean bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, 2, bean.getDesc());
        // A reply without data still hides the loading dialog and shows its message, but calls
        // neither onPwSuccess nor onPwFail.
        if(bean.getData() == null) return;
        mViewCallback.onPwSuccess();
    }

    @Subscriber(tag = VALIDATA_OLD_PASSWORD)
    public void onValidataOldPayPasswordError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, 1, bean.getDesc());
        mViewCallback.onPwFail();
    }



}
