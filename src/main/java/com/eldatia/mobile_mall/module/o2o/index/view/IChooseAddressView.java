/*
 * Callbacks for an address-choosing screen: showing or hiding saved addresses, AMap location
 * progress, success or failure, an address dialog, binding the address list and confirming a
 * deletion.
 */
package com.eldatia.mobile_mall.module.o2o.index.view;

import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.user_entity.ReceiveAddressBean;

import java.util.List;

public interface IChooseAddressView extends IBaseView{

    void showUserAddress();

    void hideUserAddress();

    void onLocateSuccess(AMapLocation amapLocation);

    void onLocateFailed();

    void onLocating();

    void onShowAddressDialog();

    void setDataForView(List<ReceiveAddressBean> data);

    void deleteSuccess();
}
