/*
 * ValidateCodePersenter drives these callbacks: validateSuccess receives the safe key from the
 * server reply, and validateFail takes no data.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view;

import com.eldatia.mobile_mall.module.account.user_mag.view.ISendCodeView;

public interface IValidateCodeView extends ISendCodeView {
    void validateSuccess(String key);
    void validateFail();
}
