/*
 * Declares a single callback that delivers a ShareWarehouseEntity.ShareBean to the implementer.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.warehouse_entity.ShareWarehouseEntity;

public interface IWarehouseShareView extends IBaseView {
    void setShareInfo(ShareWarehouseEntity.ShareBean shareBean);

}
