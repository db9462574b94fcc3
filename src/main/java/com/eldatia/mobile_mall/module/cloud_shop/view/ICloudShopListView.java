/*
 * Callbacks for a location-based shop list: location updates or a locate error, title changes,
 * header shop data, and shop lists tagged with their page number, with a separate error callback.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.CloudShopHeadBean;
import com.torsanix.model.cloud_shop_entity.CloudShopItemBean;
import com.torsanix.model.cloud_shop_entity.LocationBean;

import java.util.List;

public interface ICloudShopListView extends IBaseView {
    void onLocateError();

    void onLocationChange(LocationBean bean);

    /**
     * 标题变化
     *
     * @param title
     */
    void onTitleChange(String title);

    void onShopMsg(CloudShopHeadBean data);

    void onShopList(List<CloudShopItemBean> list, int page);

    void onShopListError();
}
