/*
 * Single callback that delivers the outcome entity of an e-card payment to the view.
 */
package com.eldatia.mobile_mall.module.e_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.user_entity.PayECardResultBean;

public interface IPayECardResultView extends IBaseView {
    void onPayECardResult(PayECardResultBean.PayECardResultEntity payECardResultEntity);
}
