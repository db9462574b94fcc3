/*
 * Marker view type that adds nothing beyond what ISendCodeView declares.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view;

import com.eldatia.mobile_mall.module.account.user_mag.view.ISendCodeView;

public interface IChangePhoneView extends ISendCodeView {

}
