/*
 * Screen callbacks for entering a sent code, reporting whether the code check passed or failed.
 */
package com.eldatia.mobile_mall.module.account.user_register.view;

import com.eldatia.mobile_mall.module.account.user_mag.view.ISendCodeView;

public interface IInputCodeView extends ISendCodeView {

    //验证成功
    void validataSuccess();
    //验证失败
    void validataFail();

}
