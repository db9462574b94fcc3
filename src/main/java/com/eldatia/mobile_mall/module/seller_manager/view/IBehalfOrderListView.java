/*
 * Declares callbacks for a screen that lists behalf orders: a loaded page with a count, a failure
 * tagged by order status, or a refresh request.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.seller_entity.BehalfOrderBean;

import java.util.List;

public interface IBehalfOrderListView extends IBaseView {
    void loadComplete(List<BehalfOrderBean.DataBean.OrderPageBean> beans,int count);
    void loadOrderFail(int orderStatus);
    void refreshOrder();

}
