/*
 * A view that takes user info looked up by phone, gets the full ErrorEntity on a failed lookup,
 * and receives a URL string to start payment.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.UserInfoByPhoneBean;

public interface IRechargeView extends IBaseView {
    void setPhoneInfo(UserInfoByPhoneBean bean);
    void getUserByPhoneFailed(ErrorEntity message);
    void toPay(String url);
}
