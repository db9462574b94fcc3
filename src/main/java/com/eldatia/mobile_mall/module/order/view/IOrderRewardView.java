/*
 * Callbacks delivering a page of promotion reward entries, or the page number whose load failed.
 */
package com.eldatia.mobile_mall.module.order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.order_entity.OrderRewardListBean;

import java.util.List;

/**
 * 推广奖励
 */

public interface IOrderRewardView extends IBaseView {

    void onOrderRewardResult(List<OrderRewardListBean> data,int page);
    void onGetFail(int page);

}
