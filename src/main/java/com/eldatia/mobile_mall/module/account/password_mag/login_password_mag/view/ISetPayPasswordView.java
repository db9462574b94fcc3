/*
 * Adds to IBaseView a success callback and a failure callback, neither carrying data.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface ISetPayPasswordView extends IBaseView {
    void setPayPasswordSuccess();
    void setPayPasswordFail();
}
