/*
 * Callbacks for a shop expansion screen that receives three independent results: the expansion
 * summary, the WX code as a string, and cloud store statistics.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.CloudStoreStatisticsBean;
import com.torsanix.model.cloud_shop_entity.ExpandShopBean;

public interface IExpandShopView extends IBaseView {
    void onGetSuccess(ExpandShopBean expandShopBean);

    void onGetWXCode(String qrCode);

    void onGetCloudStoreStatisticsSuccess(CloudStoreStatisticsBean entity);
}
