/*
 * View driven by WareHouseRedPacketDetailPresenter. setPacketSendDetailData receives the periods
 * list taken from the response data.
 */
package com.eldatia.mobile_mall.module.red_packet.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.red_packet.RedPacketDetailRankListEntity;

import java.util.List;

public interface IWareHousePacketSendDetailView extends IBaseView {
	void setPacketSendDetailData(List< RedPacketDetailRankListEntity.RedPacketDetailBean > data);
}
