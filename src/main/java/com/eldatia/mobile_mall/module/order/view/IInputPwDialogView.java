/*
 * Callbacks reporting whether an entered password passed or failed the check.
 */
package com.eldatia.mobile_mall.module.order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IInputPwDialogView extends IBaseView {

    /**
     * 校验错误
     */
    void onPwFail();

    /**
     * 校验成功
     */
    void onPwSuccess();
}
