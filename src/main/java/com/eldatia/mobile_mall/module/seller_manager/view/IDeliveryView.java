/*
 * Declares callbacks for delivery settings: showing the list of express ways, showing a district
 * bean, and a parameterless ok() callback.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.seller_entity.DistrictBean;
import com.torsanix.model.seller_entity.ExpressWayBean;

import java.util.List;

public interface IDeliveryView extends IBaseView {
    void showEnableView(List<ExpressWayBean> expressWayList);
    void showDistrict(DistrictBean bean);
    void ok();
}
