/*
 * View contract for a red-packet send-detail screen, which takes the list of RedPacketDetailBean
 * rows to display.
 */
package com.eldatia.mobile_mall.module.red_packet.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.red_packet.RedPacketDetailRankListEntity;

import java.util.List;

public interface IPacketSendDetailView extends IBaseView {
	void setPacketSendDetailData(List< RedPacketDetailRankListEntity.RedPacketDetailBean > data);
}
