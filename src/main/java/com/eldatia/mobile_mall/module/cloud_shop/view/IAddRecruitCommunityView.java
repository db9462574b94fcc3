/*
 * Callbacks a presenter uses to report to the agency-creation screen: province place data for
 * picking a location, then the outcome of the create request.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.CreateAgencyBean;
import com.torsanix.model.common_entity.PlaceInfoBean;

import java.util.List;

public interface IAddRecruitCommunityView extends IBaseView {
    //设置当前选择的地址
    void setDataForCity(List<PlaceInfoBean.ProvinceInfo> entity);

    void onGetCreateFail(String error);

    void onGetCreateSuccess(String msg, CreateAgencyBean create);
}
