/*
 * Screen callbacks for the phone step: number accepted, or already registered.
 */
package com.eldatia.mobile_mall.module.account.user_register.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IInputPhoneView  extends IBaseView {
    void complete(String phone);

    void hasRegister(String phone);
}
