package com.torsanix.model.o2o_entity.warehouse_entity;

import java.util.List;

public class WarehouseCategoryBigBean {

    private List<WarehouseCategoryListBean> data;

    public List<WarehouseCategoryListBean> getData() {
        return data;
    }

    public void setData(List<WarehouseCategoryListBean> data) {
        this.data = data;
    }
}
