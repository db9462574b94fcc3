/*
 * Extends BaseEntity with a data list of WarehouseCategoryListBean groups, forming the top of a
 * two-level category structure.
 */
package com.torsanix.model.o2o_entity.warehouse_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.util.List;

public class WarehouseCategoryBigBean extends BaseEntity {

    private List<WarehouseCategoryListBean> data;

    public List<WarehouseCategoryListBean> getData() {
        return data;
    }

    public void setData(List<WarehouseCategoryListBean> data) {
        this.data = data;
    }
}
