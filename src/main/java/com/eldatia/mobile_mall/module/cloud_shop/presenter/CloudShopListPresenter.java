/*
 * Drives a list of shops tied to one shopId, paged PAGE_SIZE at a time and filtered by the user's
 * location. getFirstShopList asks LocationUtils for a fix with this presenter as the callback.
 * onLocationCallback then stores the fix in mLocationBean, resets to page 1 and loads that page.
 * An address picked elsewhere arrives through onChangeAddress, which rebuilds mLocationBean from
 * stored values and sets locationChange. getFirstShopListWhenLocationChange then clears that flag
 * and reloads page 1. Every load path shares mCurrentPage, so each entry point sets or bumps it
 * before loadShopList reads it.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopListView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.CloudShopHeadBean;
import com.torsanix.model.cloud_shop_entity.CloudShopItemBean;
import com.torsanix.model.cloud_shop_entity.LocationBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class CloudShopListPresenter extends BasePresenter<ICloudShopListView> implements LocationUtils.LocationCallbackV2 {

	/**
	 * Set in onCreate and read by onChangeAddress, so onCreate must run before an address event
	 * arrives.
	 */
	private ConfigOperation mConfigOperation;
	/**
	 * 1-based page number sent as startPage; getMore raises it before the request, and a failed
	 * request lowers it again.
	 */
	private int mCurrentPage;
	private String shopId;
	private LocationBean mLocationBean;
	public static final int PAGE_SIZE = 10;
	// 定位信息是否改变
	private boolean locationChange;

	public CloudShopListPresenter(Context context,
			ICloudShopListView viewCallback) {
		super(context, viewCallback);
	}

	@Override public void onCreate() {
		mConfigOperation = ConfigOperation.getInstance();
		super.onCreate();
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void setShopId(String shopId) {
		this.shopId= shopId;
	}

	public LocationBean getLocationBean() {
		return mLocationBean;
	}

	public void setLocationBean(LocationBean mLocationBean) {
		this.mLocationBean = mLocationBean;
	}

	/**
	 * Loads the header data for the shop set through setShopId; the request body carries only that
	 * id, and a failure goes to onNetworkError instead of a toast.
	 */
	public void getShopMessage(boolean isShow){
		if(isShow){
			mViewCallback.showPageLoadingView();
		}
		Map<String,String> map=new HashMap<>();
		map.put("shopId",shopId);
		OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/mobile/shop/queryShopInfoAndADLists", map,
				new GenericsV2Callback<CloudShopHeadBean>() {
					@Override
					public void onError(Call call, ErrorEntity error, int id) {
						mViewCallback.hidePageLoadingView();
						mViewCallback.onNetworkError();
					}

					@Override
					public void onSuccess(Result<CloudShopHeadBean> response, int id) {
						mViewCallback.hidePageLoadingView();
						mViewCallback.onShopMsg(response.getData());
					}
	 	    });
	}

	/**
	 * 获取店铺列表
	 */
	public void getFirstShopListWhenLocationChange(boolean isShow){
		locationChange = false;
		mCurrentPage=1;
		loadShopList(isShow);
	}

	/**
	 * 定位后获取店铺列表
	 */
	public void getFirstShopList(boolean isShow){
		// Only starts locating; the list load happens in onLocationCallback once a fix arrives,
		// and a failed fix goes to onLocationError instead.
		LocationUtils.getInstance().startLocation(this);
	}

	public void getMore() {
		mCurrentPage++;
		loadShopList(false);
	}

	private void loadShopList(boolean isShow) {
		if(isShow){
			mViewCallback.showPageLoadingView();
		}
		Map<String,String> map=new HashMap<>();
		map.put("shopId",shopId);
		map.put("startPage",String.valueOf(mCurrentPage));
		map.put("pageSize",String.valueOf(PAGE_SIZE));
		// Until a location is known, the request carries only the shop and paging fields.
		if (mLocationBean != null) {
			map.put("province",mLocationBean.getProvince());
			map.put("city",mLocationBean.getCity());
			map.put("area",mLocationBean.getArea());
			map.put("latitude",mLocationBean.getLatitude());
			map.put("longitude",mLocationBean.getLongitude());
		}
		// Snapshot of the page this request asks for, so onShopList gets the right page number
		// even if mCurrentPage changes before the response.
		final int currentPage = mCurrentPage;
		OkRestUtils.postJson(context, "https://s1.shop.example/search/api/v1/cloudstore/searchChildShop", map,
				new GenericsV2Callback<List<CloudShopItemBean>>() {
					@Override
					public void onError(Call call, ErrorEntity error, int id) {
						mViewCallback.hidePageLoadingView();
						ToastUtils.show(context,error.getDesc());
						mViewCallback.onShopListError();
						// Undoes the increment from getMore so the next attempt asks for the same
						// page again; e.g. a failed page 3 leaves 2, and a failed first page goes
						// 1 to 0 and is clamped back to 1.
						mCurrentPage --;
						if(mCurrentPage <= 0) {
							mCurrentPage = 1;
						}
					}

					@Override
					public void onSuccess(Result<List<CloudShopItemBean>> response, int id) {
						mViewCallback.hidePageLoadingView();
						mViewCallback.onShopList(response.getData(), currentPage);
					}
		});
	}

	@Override public boolean isRegisterEvent() {
		return true;
	}

	@Override public void onLocationCallback(AMapLocation aMapLocation) {
		mLocationBean = new LocationBean();
		mLocationBean.setAddress(aMapLocation.getPoiName());
		mLocationBean.setArea(aMapLocation.getDistrict());
		mLocationBean.setCity(aMapLocation.getCity());
		mLocationBean.setProvince(aMapLocation.getProvince());
		mLocationBean.setLatitude(String.valueOf(aMapLocation.getLatitude()));
		mLocationBean.setLongitude(String.valueOf(aMapLocation.getLongitude()));
		// A fresh fix restarts from page 1, and the list loads without the full-page loading view.
		mCurrentPage = 1;
		mViewCallback.onTitleChange(aMapLocation.getPoiName());
		loadShopList(false);
	}

	@Override public void onLocationError(String errorMessage) {
		mViewCallback.onLocateError();
	}

	@Override public void onDestroy() {
		LocationUtils.getInstance().stopLocation();
		super.onDestroy();
	}

	@Subscriber(tag = "tag_choose_map_address")
	public void onChangeAddress(String address) {
		// Only marks the change and updates the view; no list request is made here, since
		// getFirstShopListWhenLocationChange does that and clears the flag.
		locationChange = true;
		mCurrentPage = 1;
		if (mLocationBean == null) {
			mLocationBean = new LocationBean();
		}
		// Coordinates, city and province come from values stored under fixed TinyDB keys, not from
		// the event; area is blanked and the event's string becomes the address.
		mLocationBean.setLatitude(mConfigOperation.getTinyDB().getString("common_latitude"));
		mLocationBean.setLongitude(mConfigOperation.getTinyDB().getString("common_lontitude"));
		mLocationBean.setCity(mConfigOperation.getTinyDB().getString("common_city"));
		mLocationBean.setProvince(mConfigOperation.getTinyDB().getString("common_province"));
		mLocationBean.setArea("");
		mLocationBean.setAddress(address);
		mViewCallback.onTitleChange(address);
		mViewCallback.onLocationChange(mLocationBean);
	}

	public boolean isLocationChange() {
		return locationChange;
	}
}
