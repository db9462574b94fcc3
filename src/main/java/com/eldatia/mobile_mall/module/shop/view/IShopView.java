/*
 * View callbacks for a shop page: collection results, shop details or an error message,
 * add-to-cart by goods type, and a business license URL.
 */
package com.eldatia.mobile_mall.module.shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.shop_entity.ShopMessageBean;

public interface IShopView extends IBaseView {
    void onCollectionSuccess();
    void onCollectionShop(boolean isCollected);
    void setShopMessageData(ShopMessageBean bean);
    void setShopMessageFail(String msg);
    void addToCart(int goodType);
    void onGetShopBusinessLicenseSuccess(String url);
}
