/*
 * View contract for an animated red-packet screen that binds a QueryRedPacketBean and controls its
 * animation and height measurement.
 */
package com.eldatia.mobile_mall.module.red_packet.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.red_packet.QueryRedPacketEntity;

public interface IRedPacketV2View extends IBaseView {
	void onCalculateViewHeight();

	void onStopAnim();

	void onBindRedPacket(QueryRedPacketEntity.QueryRedPacketBean bean);

	void onStartAnim();
}
