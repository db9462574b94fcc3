/*
 * Callbacks the certification presenter makes on its screen: page data loaded or failed,
 * application submitted or failed, and region list ready.
 */
package com.eldatia.mobile_mall.module.shop_activate.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.shop_activate_entity.ShopActivateBean;

import java.util.List;

public interface IShopActivateView extends IBaseView{
    void onQueryShopActivateNetValue(ShopActivateBean shopActivateBean);

    void onQueryShopActivateNetValueError();

    void onShopActivateNetValue();

    void onShopActivateNetValueError();

    void setDataForCity(List<PlaceInfoBean.ProvinceInfo> data);
}
