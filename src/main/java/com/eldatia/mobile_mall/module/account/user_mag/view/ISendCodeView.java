/*
 * Reports whether a verification-code request succeeded or failed; ILoginView extends it.
 */
package com.eldatia.mobile_mall.module.account.user_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

/**
 * Description : ISendCodeView 获取验证码结果
 */
public interface ISendCodeView extends IBaseView {
    void sendCodeSuccess();

    void sendCodeFail();
}
