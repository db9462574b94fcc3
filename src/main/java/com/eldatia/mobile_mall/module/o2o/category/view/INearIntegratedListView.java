/*
 * Contract for a screen that lists nearby warehouses: it receives one batch of items with the
 * total count, or an integer error code when loading fails.
 */
package com.eldatia.mobile_mall.module.o2o.category.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;

import java.util.List;

public interface INearIntegratedListView extends IBaseView {
    void setBusinessListData(List<WarehouseListEntity.WarehouseItemInfo> ls, int totalCount);

    void setBusinessListFail(int error);
}
