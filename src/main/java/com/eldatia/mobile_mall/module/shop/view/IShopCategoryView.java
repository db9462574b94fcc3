/*
 * View callbacks through which a presenter delivers a warehouse category list to show, or reports
 * that loading it failed.
 */
package com.eldatia.mobile_mall.module.shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryListBean;

import java.util.List;

public interface IShopCategoryView extends IBaseView {
    void onSetCategoryData(List<WarehouseCategoryListBean> listBeen);
    void onSetCategoryFail();
}
