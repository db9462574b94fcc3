/*
 * Callbacks through which a presenter reports that a password was recovered, or that a
 * verification-code request succeeded or failed.
 */
package com.eldatia.mobile_mall.module.account.user_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IForgetView extends IBaseView{

    /**
     * 找回密码
     * */
    void findSuccess();

    /**
     * 成功请求验证码
     * */
    void getCodeSuccess();

    /**
     * 请求失败
     * */
    void getCodeFail();
}
