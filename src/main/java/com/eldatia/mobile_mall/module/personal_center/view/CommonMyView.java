/*
 * Callbacks a presenter calls to push data into a personal-center screen. They cover seller home
 * info, personal data, warehouse state, red packet data, message count, unread messages and shop
 * activation values. Failure callbacks exist for base data, warehouse state and shop activation.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.MessageBean;
import com.torsanix.model.common_entity.WarehouseStateBean;
import com.torsanix.model.person_entity.NewPersonBean;
import com.torsanix.model.red_packet.RedPacketEntity;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.model.shop_activate_entity.ShopActivateBean;

public interface CommonMyView extends IBaseView {

    void setSellData(HomeInfoEntity bean);
    void getBaseDataFail(String message);
    void setDataForView(NewPersonBean bean);
    void onWarehouseState(WarehouseStateBean.WarehouseStateEntity stateEntity);
    void onWarehouseStateFail();
    void onQueryRedPacket(RedPacketEntity.DataBean bean);
    /**
     * The count arrives as a String, not a number.
     */
    void onMessageCenterData(String number);

    /**
     * onShowLevelLayout and onHideLevelLayout are a pair that toggles one layout's visibility.
     */
    void onShowLevelLayout();
    void onHideLevelLayout();
    void setBtnText(String text);
    void showUnreadMessage(MessageBean bean);
    void onQueryShopActivateNetValue(ShopActivateBean shopActivateBean);

    void onQueryShopActivateNetValueError();
}
