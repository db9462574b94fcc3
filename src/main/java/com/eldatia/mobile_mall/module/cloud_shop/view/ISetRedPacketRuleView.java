/*
 * Single callback that delivers loaded red packet rule data to the view.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.RedPacketBean;

public interface ISetRedPacketRuleView extends IBaseView {
    void onRetPacketData(RedPacketBean data);
}
