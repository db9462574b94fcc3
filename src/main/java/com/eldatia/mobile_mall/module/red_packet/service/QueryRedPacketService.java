/*
 * Background service that, for a logged-in user, asks the server once for red-packet status and
 * then stops itself. onStartCommand posts the query with redPacketHandler, or stops at once when
 * no user is logged in. The handler opens JumpRedPacketActivity with the unopened-packet tip only
 * when the result code is "000" and data is present. It calls stopSelf after every success or
 * failure, so each start ends the service once its request finishes.
 */
package com.eldatia.mobile_mall.module.red_packet.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.red_packet.activity.JumpRedPacketActivity;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.model.red_packet.QueryRedPacketUserEntity;

import cz.msebera.android.httpclient.Header;

public class QueryRedPacketService extends Service {
	// Does not start the service.
	public static void startService(final Context context) {
	}

	/**
	 * One handler serves every start of this service. getParams and setParams carry no parameters.
	 */
	private GsonObjectHttpResponseHandler< QueryRedPacketUserEntity > redPacketHandler =
			new GsonObjectHttpResponseHandler< QueryRedPacketUserEntity >(QueryRedPacketUserEntity.class) {
				@Override
				public String getParams() {

					return null;
				}

				@Override
				public void setParams(String params) {

				}

				@Override
				public void onFailure(final int statusCode, final Header[] headers, final String responseString,
						final Throwable throwable) {
					if (responseString != null && responseString.contains("desc")) {

					} else if (404 == statusCode) {

					}
					QueryRedPacketService.this.stopSelf();
				}

				@Override
				public void onSuccess(final int statusCode, final Header[] headers, final String rawJsonResponse,
						final QueryRedPacketUserEntity dataBean) {

					// Only result "000" with non-null data opens the activity. Codes "001" to
					// "003" and any other code reach stopSelf with no further action.
					if (dataBean != null) {
						QueryRedPacketUserEntity.QueryRedPacketUserBean data = dataBean.getData();
						if ("000".equals(dataBean.getResult())) {
							if (data != null) {
								JumpRedPacketActivity.startMe(QueryRedPacketService.this, data.getUnopenRedPacketTip());
							}
						} else if ("001".equals(dataBean.getResult())) {
						} else if ("002".equals(dataBean.getResult())) {
						} else if ("003".equals(dataBean.getResult())) {
						}
					}
					QueryRedPacketService.this.stopSelf();
				}


			};

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		if (UserOperation.getInstance()
						 .isUserLogin()) {
			RestUtils.post(this, "https://app.mall.example/red-packet/apis/v1/queryRedPacket", redPacketHandler);
		} else {
			this.stopSelf();
		}
		super.onStartCommand(intent, flags, startId);
		// START_NOT_STICKY means the system does not recreate the service after the process is
		// killed, so a lost query is not retried.
		return START_NOT_STICKY;
	}
}
