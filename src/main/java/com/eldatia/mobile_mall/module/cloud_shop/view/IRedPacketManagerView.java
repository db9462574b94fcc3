/*
 * Callbacks for a red packet manager: a count summary or its failure, red packet lists with their
 * page, a page-specific failure, and share data for the shop.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.RedPacketCountBean;
import com.torsanix.model.cloud_shop_entity.RedPacketItemBean;
import com.torsanix.model.share_entity.CloudShopShareBean;

import java.util.List;

public interface IRedPacketManagerView extends IBaseView {
    void onCountMessage(RedPacketCountBean data);

    void onMessageFail();

    void onRedPacketList(List<RedPacketItemBean> list,int page);

    void onRedPacketListFail(int page);

    void onGetShareData(CloudShopShareBean data);
}
