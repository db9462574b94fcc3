/*
 * Loads paged earnings records for a shop and month, choosing the endpoint by the dealer type
 * given through setType. getFirstEarningsInfo resets mCurrentPage to 1 and getMoreEarningsInfo
 * increments it. Both go through getEarningsInfo, which turns the month string into epoch
 * milliseconds before sending.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BaseV2Presenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopSellView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.CloudShopSellBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class CloudShopSellPresenter extends BaseV2Presenter<ICloudShopSellView> {

	/**
	 * Public and shared by both entry points; onSuccess reads it to tell the view whether the data
	 * is the first page.
	 */
	public int mCurrentPage  = 1;
	public static final int PAGE_SIZE = 20;
	private String mType;
	public CloudShopSellPresenter(Context context, ICloudShopSellView viewCallback) {
		super(context, viewCallback);
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {

	}

	public void getFirstEarningsInfo(String createDate, String shopId, boolean isShow){
		mCurrentPage = 1;
		getEarningsInfo(createDate,  shopId, isShow);
	}
	public void getMoreEarningsInfo(String createDate, String shopId){
		mCurrentPage ++;
		getEarningsInfo(createDate, shopId, false);
	}

	public void setType(String type) {
		mType = type;
	}

	private void getEarningsInfo(String createDate, String shopId, boolean isShow){
		if(isShow){
			mViewCallback.showPageLoadingView();
		}
		Map<String, String> map = new HashMap<>();
		// createDate is sent as a millisecond timestamp string produced by getStringToDate.
		map.put("createDate", String.valueOf(getStringToDate(createDate)));
		map.put("shopId", shopId);
		map.put("startPage", String.valueOf(mCurrentPage));
		map.put("pageSize", String.valueOf(PAGE_SIZE));
		Type type = TypeUtils.getType(CloudShopSellBean.class);
		String url="";
		// Type "2" and type "7" each select their own endpoint, so setType must be called before
		// loading.
		if (TextUtils.equals("2", mType)) {//个人经销商
			url = "https://app.shop.example/mallapi/api/cloudshop/v1/agency/getEarningsInfo";
		} else if (TextUtils.equals("7", mType)) {//区域经销商
			url = "https://app.shop.example/mallapi/api/cloudstore/v1/agency/getEarningsInfo";
		}

		OkRestUtils.postJson(context, url, map,
				new GenericsTypeCallback<CloudShopSellBean>(type) {
					@Override
					public void onError(Call call, ErrorEntity error, int id) {
						mViewCallback.hidePageLoadingView();
						mViewCallback.finishRefresh();
						mViewCallback.onLoadError();
						// Step back the page advanced by getMoreEarningsInfo, clamped so that a
						// failed first page stays at 1.
						mCurrentPage--;
						if(mCurrentPage <= 0) {
							mCurrentPage = 1;
						}
						if (error != null) {
							ToastUtils.show(context, error.getDesc());
						}
					}

					@Override
					public void onSuccess(Result<CloudShopSellBean> response, int id) {
						mViewCallback.hidePageLoadingView();
						mViewCallback.finishRefresh();
						// A missing response or missing data shows the empty state instead of
						// passing null to onGetCountSale.
						if (response == null || response.getData() == null){
							mViewCallback.onEmptyData();
						}else {
							// The first-page flag is computed when the response arrives, from the
							// shared field, not from the page the request was sent with.
							mViewCallback.onGetCountSale(response.getData(), 1 == mCurrentPage);
						}
					}
				});
	}

	/**
	 * 时间string转换long
	 */
	private long getStringToDate(String time){
		// Parses a year-month string in the "yyyy-MM" pattern into epoch milliseconds for the
		// first instant of that month in the default time zone; if parsing fails, the current time
		// is returned instead.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM");
		Date date = new Date();
		try{
			date = sdf.parse(time);
		}catch(ParseException e){
			e.printStackTrace();
		}
		long l = date.getTime();
		return l;
	}

}
