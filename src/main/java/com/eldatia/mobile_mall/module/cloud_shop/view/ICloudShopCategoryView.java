/*
 * Callbacks for a category screen: loaded category items arrive in one call, and finishRefresh
 * tells the view to end its refresh state.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;

import java.util.List;

public interface ICloudShopCategoryView extends IBaseView {
    void onGetCategorySuccess(List<O2oCategoryBean.CategoryItems> items);

    void finishRefresh();
}
