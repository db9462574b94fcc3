/*
 * Callbacks for a sales statistics screen on IBaseV2View: sale counts flagged by whether the load
 * was a refresh, an empty-data signal, refresh completion and monthly earnings.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseV2View;
import com.torsanix.model.cloud_shop_entity.CloudShopOrderBean;
import com.torsanix.model.cloud_shop_entity.CloudShopSellBean;

public interface ICloudShopSellView extends IBaseV2View {

    void onGetCountSale(CloudShopSellBean bean, boolean isRefresh);

    void onEmptyData();

    void finishRefresh();

    void showMonthEarning(CloudShopOrderBean entity);
}
