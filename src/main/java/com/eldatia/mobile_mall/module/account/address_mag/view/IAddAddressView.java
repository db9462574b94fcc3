/*
 * Callbacks a presenter uses to drive the add-address screen: the saved address after adding,
 * province lists for the picker, a coordinate, nearby community lists and a request to show the
 * city dialog.
 */
package com.eldatia.mobile_mall.module.account.address_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.NearDistrictsData;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.user_entity.SingleAddressEntity;

import java.util.List;

public interface IAddAddressView extends IBaseView{
    void onAddFinish (SingleAddressEntity singleAddressEntity);

    void setDataForCity(List<PlaceInfoBean.ProvinceInfo> provinceInfo);

    void setLatLonPoint(double latitude,double longitude);

    void setDataForCommunity(List<NearDistrictsData.DistrictsBean> districtsBeanList);

    void onShowCityDialog();
}
