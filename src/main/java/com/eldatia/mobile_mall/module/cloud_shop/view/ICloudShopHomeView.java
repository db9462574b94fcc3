/*
 * Callbacks for a shop home screen: shop message data or a failure signal, plus an add-to-cart
 * report with a number.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.CloudShopMessageBean;

public interface ICloudShopHomeView extends IBaseView {
    void onShopMessage(CloudShopMessageBean data);

    void onMessageFail();

    void addToCart(int num);
}
