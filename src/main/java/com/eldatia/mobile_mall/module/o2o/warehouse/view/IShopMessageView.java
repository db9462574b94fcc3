/*
 * Declares shop info delivery and two collection callbacks: onCollectionShop passes a collected
 * flag, while onCollectionSuccess passes nothing.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.warehouse_entity.ShopMessageBean;

public interface IShopMessageView extends IBaseView {
    void setShopInfo(ShopMessageBean bean);

    void onCollectionShop(boolean isCollected);

    void onCollectionSuccess();
}
