/*
 * Contract for the statistics screen. DataStatisticsPresenter calls getBaseDataSuccess only with
 * non-null data.
 */
package com.eldatia.mobile_mall.module.merchant.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.DataStatisticsBean;

public interface IDataStatisticsView extends IBaseView {
    void getBaseDataSuccess(DataStatisticsBean data);
}
