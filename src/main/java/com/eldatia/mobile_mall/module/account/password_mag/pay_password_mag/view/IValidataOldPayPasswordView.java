/*
 * Callbacks the old pay password presenter uses to report the outcome, success carrying a safe
 * key.
 */
package com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IValidataOldPayPasswordView extends IBaseView {


    void validataOldPayPasswordSuccess(String safeKey);

    void validataOldPayPasswordFail();

}
