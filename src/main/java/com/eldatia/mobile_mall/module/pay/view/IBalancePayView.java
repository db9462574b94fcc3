/*
 * View callbacks for a balance payment: one for success, and one for failure carrying the
 * ErrorEntity.
 */
package com.eldatia.mobile_mall.module.pay.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.ErrorEntity;

public interface IBalancePayView extends IBaseView {
    // 余额支付成功
    void balanceSuccess();

    // 余额支付失败
    void balanceFail(ErrorEntity errorEntity);
}
