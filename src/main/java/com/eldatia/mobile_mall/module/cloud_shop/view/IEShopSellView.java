/*
 * Callbacks for an earnings screen on IBaseV2View: total sale figures, monthly earnings, and a
 * signal when there is no data.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseV2View;
import com.torsanix.model.cloud_shop_entity.CloudShopOrderBean;
import com.torsanix.model.e_shop_entity.EShopTotalEarningBean;

public interface IEShopSellView extends IBaseV2View {
    void onEmptyData();

    void onGetTotalSale(EShopTotalEarningBean entity);

    void showMonthEarning(CloudShopOrderBean entity);
}
