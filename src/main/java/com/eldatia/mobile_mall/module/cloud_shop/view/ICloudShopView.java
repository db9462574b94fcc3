/*
 * Callbacks for a shop page: shop message data or failure, product lists with their page, a
 * failure callback that also gets the page, and sales data flagged as first load or not.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.CloudShopMessageBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;

import java.util.List;

public interface ICloudShopView extends IBaseView {
    void onShopMessage(CloudShopMessageBean data);

    void onMessageFail();

    void onProductList(List<ProductBean> list, int page);

    void onProductListFail(int page);

    void setSellData(HomeInfoEntity.DataBean sell, boolean isFirst);
}
