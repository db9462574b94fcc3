/*
 * Delivers product pages tagged with their page number, a page-tagged failure, and a
 * CloudShopHeadBean through onShopMsg.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.CloudShopHeadBean;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface IWarehouseNewProductView extends IBaseView {
    void setDataForProducts(List<ProductBean> datas, int pageNo);

    void getDataFail(int pageNo);

    void onShopMsg(CloudShopHeadBean cloudShopHeadBean);

}
