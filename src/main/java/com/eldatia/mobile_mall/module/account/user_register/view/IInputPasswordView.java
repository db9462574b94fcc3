/*
 * Screen callbacks for the password step: the checked phone and code, then registration success.
 */
package com.eldatia.mobile_mall.module.account.user_register.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IInputPasswordView extends IBaseView{

    void onCheckSuccess(String phone, String smsCodeVu);
    void onRegisterSuccess();
}
