/*
 * Wraps one data list of WarehouseListEntity.WarehouseItemInfo items, returned as the same list
 * object that the setter stored.
 */
package com.torsanix.model.o2o_entity.warehouse_entity;

import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;
import java.util.List;

public class WarehouseListBean {

    private List<WarehouseListEntity.WarehouseItemInfo> data;

    public List<WarehouseListEntity.WarehouseItemInfo> getData() {
        return data;
    }

    public void setData(List<WarehouseListEntity.WarehouseItemInfo> data) {
        this.data = data;
    }
}
