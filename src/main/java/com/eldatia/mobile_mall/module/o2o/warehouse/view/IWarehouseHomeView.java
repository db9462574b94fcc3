/*
 * Declares shop info delivery, an argument-free failure signal and addToCart keyed by an int
 * productComboId.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.warehouse_entity.ShopMessageBean;

public interface IWarehouseHomeView extends IBaseView {
    void setShopInfo(ShopMessageBean bean);

    void addToCart(int productComboId);
    void setShopMessageFail();
}
