/*
 * Loads one warehouse's red-packet send detail for an IWareHousePacketSendDetailView. getRanklist
 * shows the loading view and posts the warehouse id with a handler built from the tag constant.
 * The result comes back through the event bus to one of two subscriber methods that share that
 * tag, one taking the list entity and one taking an ErrorEntity. The presenter must be registered
 * in onCreate before a request is made, and unregistered in onDestroy.
 */
package com.eldatia.mobile_mall.module.red_packet.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.red_packet.view.IWareHousePacketSendDetailView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.red_packet.WarehouseRedPacketListEntity;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class WareHouseRedPacketDetailPresenter
		extends BasePresenter< IWareHousePacketSendDetailView > {
	/**
	 * Links the request handler to both subscriber annotations below. All three must use this one
	 * constant, or replies will not reach the methods.
	 */
	final String GET_REDPACKET_DETAIL_LIST = "get_warehouse_detail_list";

	public WareHouseRedPacketDetailPresenter(final Context context,
	                                         final IWareHousePacketSendDetailView viewCallback) {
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


	/**
	 * The server expects the key warehouseId in the request body.
	 */
	public void getRanklist(String warehouseId) {
		mViewCallback.showPageLoadingView();
		final Map< String, String > map = new HashMap<>();
		map.put("warehouseId", warehouseId);
		RestUtils.post(context, "https://app.mall.example/red-packet/apis/v1/queryShopSendRedPacketDetail",
				map, generateHandler(WarehouseRedPacketListEntity.class, GET_REDPACKET_DETAIL_LIST, context));
	}

	@Subscriber( tag = GET_REDPACKET_DETAIL_LIST )
	public void onGetPacketData(final WarehouseRedPacketListEntity bean) {
		// A null entity is handled like a failure: loading is hidden and the no-content error
		// state is shown.
		if (bean == null) {
			mViewCallback.hidePageLoadingView();
			mViewCallback.hasContentWhenNetWorkError(false);
		} else {
			mViewCallback.hideLoadErrorView();
			mViewCallback.hidePageLoadingView();
			mViewCallback.setPacketSendDetailData(bean.getData().getPeriodsList());
		}
	}

	@Subscriber( tag = GET_REDPACKET_DETAIL_LIST )
	public void onGetPacketDataFailure(final ErrorEntity bean) {
		// The desc is shown as a toast only when the error and its desc are both present. The
		// loading and error views are updated in every case.
		if (bean != null) {
			if (!StringUtils.isEmpty(bean.getDesc())) {
				ToastUtils.show(context, bean.getDesc());
			}
		}
		mViewCallback.hidePageLoadingView();
		mViewCallback.hasContentWhenNetWorkError(false);
	}
}
