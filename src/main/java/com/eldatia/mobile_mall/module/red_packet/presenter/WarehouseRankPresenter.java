/*
 * Fetches the warehouse red-packet amount ranking and drives an IWarehouseRankListView.
 * getRankingList shows loading and posts an empty body, with a handler keyed by RankingListTag.
 * The response reaches onGetRankSuccess or onGetRankFailure through the event bus, which the
 * presenter joins in onCreate and leaves in onDestroy.
 */
package com.eldatia.mobile_mall.module.red_packet.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.red_packet.view.IWarehouseRankListView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.red_packet.WarehouseRankListEntity;
import com.torsanix.utils.ext.ListUtils;

import java.util.HashMap;

public class WarehouseRankPresenter extends BasePresenter< IWarehouseRankListView > {

	public WarehouseRankPresenter(final Context context,
	                              IWarehouseRankListView viewCallback) {
		super(context, viewCallback);
	}

	@Override
	public void onCreate() {
		EventBus.getDefault()
				.register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault()
				.unregister(this);
	}


	public final static String RankingListTag = "warehouse_ranking_list_tag";


	public void getRankingList() {
		mViewCallback.showPageLoadingView();

		// No parameters are sent; the map stays empty.
		HashMap< String, String > map = new HashMap<>();
		RestUtils.post(context, "https://app.mall.example/red-packet/apis/v1/queryNewActivityShopRedPacketAmountTop", map,
				generateHandler(WarehouseRankListEntity.class, RankingListTag, context));
	}

	@Subscriber( tag = RankingListTag )
	public void onGetRankSuccess(WarehouseRankListEntity data) {
		mViewCallback.hidePageLoadingView();
		// An empty ware list shows the server's desc as the empty message. Otherwise the whole
		// data object, not just the list, goes to the view.
		if (ListUtils.isEmpty(data.getData()
									  .getWareList())) {
			mViewCallback.showEmpty(data.getDesc());
		} else {
			mViewCallback.showRankList(data.getData());
		}
	}

	@Subscriber( tag = RankingListTag )
	public void onGetRankFailure(ErrorEntity errorEntity) {
		mViewCallback.hidePageLoadingView();
		mViewCallback.showError(errorEntity.getDesc());
	}

}
