/*
 * Callbacks for a list of already expanded shops: loaded items flagged by whether the load was a
 * refresh, an empty-data signal and refresh completion.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.ExpandAlreadyShopBean;

import java.util.List;

public interface IExpandAlreadyShopView extends IBaseView {
    void onEmptyData();

    void onGetSuccess(List<ExpandAlreadyShopBean> expandShopBeanList, boolean isRefresh);

    void finishRefresh();
}
