/*
 * View callbacks that deliver a category's SKU list when publishing a product, or report a failure
 * with no detail.
 */
package com.eldatia.mobile_mall.module.shop_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.shop_entity.CommodityReleaseSku;

import java.util.List;

public interface IPublishProductSkuView extends IBaseView {

    void onCategorySkus(List<CommodityReleaseSku> skus);
    void onCategoryError();
}
