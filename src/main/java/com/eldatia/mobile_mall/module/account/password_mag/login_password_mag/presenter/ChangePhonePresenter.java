/*
 * Changes the account's phone number once the new number and an SMS code are both non-empty.
 * changePhone keeps the number in mPhone and posts it with the stored session id, user id and
 * code. The CHANGE_PHONE tag routes the reply to onChangePhoneEvent, which saves mPhone locally
 * and closes the view, or to onChangePhoneErrory, which only shows the message. The input checks
 * return before the loading view appears, so an empty field never leaves a spinner running.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.IChangePhoneView;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.SendCodePersenter;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * des:验证码验证手机号修改手机号
 */
public class ChangePhonePresenter extends  SendCodePersenter<IChangePhoneView>{
    /**
     * Shared by generateHandler and both subscriber methods; the two are told apart only by
     * parameter type.
     */
    final String CHANGE_PHONE = "change_phone";

    private String mPhone;
    public ChangePhonePresenter(Context context, IChangePhoneView viewCallback) {
        super(context, viewCallback);
    }
    public void changePhone(String newPhone,String code ){
        if(TextUtils.isEmpty(newPhone)){
            ToastUtils.show(context,1,"新手机号不能为空");
            return;
        }
        if(TextUtils.isEmpty(code)){
            ToastUtils.show(context,1,"验证码不能为空");
            return;
        }
        mViewCallback.showPageLoadingView();
        // Kept until the reply arrives because the success handler writes it to UserOperation; the
        // local number changes only on success.
        mPhone = newPhone;
        Map<String,String> map = new HashMap<>();
        map.put("phone",newPhone);
        map.put("sessionId", UserOperation.getInstance().getSessionId());
        map.put("userId",UserOperation.getInstance().getUserId());
        map.put("code",code);
        RestUtils.post(context, "https://app.mall.example/life-app-user/apis/passed/zdsh_user_updatePhone",map,
                generateHandler(BaseEntity.class,CHANGE_PHONE,context));
    }
    @Subscriber(tag = CHANGE_PHONE)
    public void onChangePhoneEvent(BaseEntity bean){
        ToastUtils.show(context,bean.getDesc());
        UserOperation.getInstance().setPhone(mPhone);
        mViewCallback.hidePageLoadingView();
        mViewCallback.close();
    }
    @Subscriber(tag = CHANGE_PHONE)
    public void onChangePhoneErrory(ErrorEntity bean){
        // On failure the view stays open and the loading view is hidden, so the user can correct
        // the number or code and resend.
        ToastUtils.show(context, 1, bean.getDesc());
        mViewCallback.hidePageLoadingView();
    }
}
