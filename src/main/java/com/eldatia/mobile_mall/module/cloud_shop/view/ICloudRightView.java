/*
 * Single callback that hands one loaded CloudRightBean to the view.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.CloudRightBean;

public interface ICloudRightView extends IBaseView {
    void onCloudRightBean(CloudRightBean cloudRightBean);
}
