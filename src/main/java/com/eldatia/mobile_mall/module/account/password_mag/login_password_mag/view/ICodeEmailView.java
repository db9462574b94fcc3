/*
 * Adds to ISendCodeView a success callback carrying a key string and a no-data failure callback.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view;

import com.eldatia.mobile_mall.module.account.user_mag.view.ISendCodeView;

public interface ICodeEmailView extends ISendCodeView {
    void codeEmailSuccess(String key);
    void codeEmailFail();
}
