/*
 * Delivers a list of WarehouseCategoryListBean entries, or an argument-free failure signal.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryListBean;

import java.util.List;

public interface IWarehouseCategoryView extends IBaseView {
    void onSetCategoryData(List<WarehouseCategoryListBean> data);

    void onSetCategoryFail();
}
