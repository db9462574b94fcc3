package com.eldatia.mobile_mall.module.account.user_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.person_entity.NewPersonBean;

/**
 * Description : ILoginFirstView 账号管理接口
 */
public interface ILoginFirstView extends IBaseView {
    /**
     * 验证是否邀请码子用户
     *
     * @param newPersonBean
     * @param result
     */
    void onDistribution(NewPersonBean newPersonBean, String result);
    /**
     * 校验不用绑定手机
     */
    void onUnBind(ErrorEntity error);

    /**
     * 消息中心
     */
    void onMessageCenterData(String msg);

    /**
     * 消息中心失败
     */
    void onMessageCenterDataFail();
}
