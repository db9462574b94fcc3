/*
 * View driven by WarehouseRankPresenter, which calls showRankList for non-empty ranking data and
 * showError with a failure's desc.
 */
package com.eldatia.mobile_mall.module.red_packet.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.red_packet.WarehouseRankListEntity;

public interface IWarehouseRankListView extends IBaseView {
	void showRankList(WarehouseRankListEntity.WarehouseData data);

	void showError(String desc);
}
