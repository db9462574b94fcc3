/*
 * Contract a list screen implements to receive a page of DingdanBean rows with an isEnd flag, a
 * failure state, and per-order cancel or receive results.
 */
package com.eldatia.mobile_mall.module.o2o.order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.order_entity.DingdanBean;

import java.util.List;

public interface IO2oOrderListView extends IBaseView {
    void loadComplete(List<DingdanBean> dingdanBeen, int isEnd);

    void loadOrderFail(int state);

    void cancelSuccess(DingdanBean bean);

    void receiveGoodsSuccess(DingdanBean bean, String orderId);
}
