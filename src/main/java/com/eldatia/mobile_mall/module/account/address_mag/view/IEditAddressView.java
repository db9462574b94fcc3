/*
 * Callbacks for the edit-address screen; EditShopAddressPresenter calls setDataForCity after a
 * successful region load and setLatLonPoint with the first POI match's coordinates.
 */
package com.eldatia.mobile_mall.module.account.address_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.NearDistrictsData;
import com.torsanix.model.common_entity.PlaceInfoBean;

import java.util.List;

public interface IEditAddressView extends IBaseView {
    void setDataForCity(List<PlaceInfoBean.ProvinceInfo> provinceInfo);

    void setLatLonPoint(double latitude,double longitude);

    void setDataForCommunity(List<NearDistrictsData.DistrictsBean> districtsBeanList);

    void onShowCityDialog();
}
