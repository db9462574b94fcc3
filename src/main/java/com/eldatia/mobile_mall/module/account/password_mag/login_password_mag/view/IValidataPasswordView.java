/*
 * Adds to IBaseView one changePasswordSuccess callback that receives a key string.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IValidataPasswordView extends IBaseView {
    void changePasswordSuccess(String key);
}
