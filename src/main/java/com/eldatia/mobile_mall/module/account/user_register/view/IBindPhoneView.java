/*
 * Screen callbacks for binding a phone: the checked phone and code, then the user data once bound.
 */
package com.eldatia.mobile_mall.module.account.user_register.view;

import com.eldatia.mobile_mall.module.account.user_mag.view.ISendCodeView;
import com.torsanix.model.user_entity.UserDataBean;

public interface IBindPhoneView extends ISendCodeView {
    void onCheckSuccess(String phone, String codeVu);

    void bindPhoneSuccess(UserDataBean data);
}
