/*
 * Service that queries the logged-in user's vouchers. When the returned list is not empty, it
 * opens VouchersActivity with the whole entity, then stops itself. startService checks login
 * before starting, and onStartCommand checks again, stopping at once if no user is logged in by
 * then. Each success or failure ends in stopSelf, so the service lives only as long as one
 * request.
 */
package com.eldatia.mobile_mall.module.red_packet.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.red_packet.activity.VouchersActivity;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.model.red_packet.VouchersEntity;
import com.torsanix.utils.ext.ListUtils;

import cz.msebera.android.httpclient.Header;

public class QueryVouchersService extends Service {
	/**
	 * Does nothing when no user is logged in, so callers need no login check of their own.
	 */
	public static void startService(final Context context) {
		if (UserOperation.getInstance()
						 .isUserLogin()) {
			context.startService(new Intent(context, QueryVouchersService.class));
		}
	}

	private GsonObjectHttpResponseHandler< VouchersEntity > redPacketHandler =
			new GsonObjectHttpResponseHandler< VouchersEntity >(VouchersEntity.class) {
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

					QueryVouchersService.this.stopSelf();
				}

				@Override
				public void onSuccess(final int statusCode, final Header[] headers, final String rawJsonResponse,
						final VouchersEntity dataBean) {

					// A null entity or an empty data list skips the activity; the service still
					// stops.
					if (dataBean != null && !ListUtils.isEmpty(dataBean.getData())) {
						VouchersActivity.startMe(QueryVouchersService.this, dataBean);
					}
					QueryVouchersService.this.stopSelf();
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
			RestUtils.post(this, "", redPacketHandler);
		} else {
			this.stopSelf();
		}
		super.onStartCommand(intent, flags, startId);
		// Not sticky, so after a process kill the query runs again only when startService is
		// called.
		return START_NOT_STICKY;
	}
}
