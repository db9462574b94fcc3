/*
 * Callbacks for account results: logout done, refreshed user data, the push-flag outcome and an
 * accepted referee and salesman.
 */
package com.eldatia.mobile_mall.module.account.user_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.user_entity.UserEntity;

public interface ILoginOutView extends IBaseView {

    void loginOutSuccess();

    /**
     * 更新个人信息
     * @param userEntity
     */
    void onUserData(UserEntity userEntity);

    /**
     * Receives whether the push flag update succeeded.
     */
    void onSetPushFlag(boolean isSuccess);

    /**
     * 提交推荐人接口
     * @param referee
     * @param salesMan
     */
    void onSetRefereeAndSalesmanOk(String referee,String salesMan);
}
