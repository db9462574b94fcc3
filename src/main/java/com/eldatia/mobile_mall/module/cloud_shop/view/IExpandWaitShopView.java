/*
 * Callbacks for a list of waiting shops: loaded items flagged by whether the load was a refresh,
 * an empty-data signal and refresh completion.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.ExpandWaitShopBean;

import java.util.List;

public interface IExpandWaitShopView extends IBaseView {
    void onGetSuccess(List<ExpandWaitShopBean> expandShopBeanList, boolean isRefresh);

    void onEmptyData();

    void finishRefresh();
}
