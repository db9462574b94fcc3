/*
 * Marker view type that adds nothing beyond what IBaseView declares.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IChangeLoginPasswordView extends IBaseView {

}
