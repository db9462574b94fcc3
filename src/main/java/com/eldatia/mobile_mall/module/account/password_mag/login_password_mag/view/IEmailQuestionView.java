/*
 * Adds to IBaseView one success callback receiving a key string, with no failure callback.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IEmailQuestionView extends IBaseView {
    void emailQuestionSuccess(String key);
}
