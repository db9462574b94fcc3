/*
 * Single callback through which a presenter delivers the loaded list of cloud categories to its
 * view.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.CloudCategoryBean;

import java.util.List;

public interface ICloudCategoryView extends IBaseView {
    void onCloudCategoryData(List<CloudCategoryBean> items);
}
