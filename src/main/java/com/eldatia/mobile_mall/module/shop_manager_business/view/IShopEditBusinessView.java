/*
 * Callbacks a shop-editing screen implements to receive the loaded shop details and the URL of a
 * newly changed head image.
 */
package com.eldatia.mobile_mall.module.shop_manager_business.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.shop_entity.ShopCenter;

public interface IShopEditBusinessView extends IBaseView {

    public void onShopInfo(ShopCenter shopCenter);
    public void changeHeadSuccess(String headUrl);

}
