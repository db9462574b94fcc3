/*
 * Adds to IBaseView only a failure callback that takes no arguments.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IValidataPayPasswordView extends IBaseView {

    void validataFail();
}
