/*
 * Callbacks a red-packet query screen gets from its presenter: query results and failures, share
 * information or its error, coin-loading state, and a request to close the screen.
 */
package com.eldatia.mobile_mall.module.red_packet.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.red_packet.QueryRedPacketEntity;
import com.torsanix.model.red_packet.RedPacketShareInfo;

public interface IQueryRedPacketView extends IBaseView {
	void finishMe();

	void showShareInfo(RedPacketShareInfo shareInfo);

	void onQueryRedPacket(QueryRedPacketEntity.QueryRedPacketBean red);

	void onGetShareInfoFailure(String error);

	void onHasOpen(QueryRedPacketEntity entity);

	void onQueryFail(ErrorEntity entity);

	void onShowCoinLoading();

	void onHideCoinLoading();
}
