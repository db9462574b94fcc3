/*
 * Drives a seller's goods list: it fetches pages of commodities filtered by status and a search
 * string, deletes or enables one product, and requests share info for one. Paging state is the
 * single mCurrentPage field. getFirstData sets it to 1 and getMoreData increments it, then both go
 * through queryData, whose failure paths step it back but never below 1. Delete, update and share
 * each show the page loading view, send the current user's shop id (and user id for delete and
 * update), and hide the loading view in both callbacks before reporting.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.IGoodsManageView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.bill_entity.GoodsManagerBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsManagePresenter extends BasePresenter<IGoodsManageView> {
	/**
	 * Instance constant sent as pageSize on every list request.
	 */
	public final int PAGE_SIZE = 10;

	/**
	 * Holds 0 until getFirstData runs, so calling getMoreData first would request page 1.
	 */
	private int mCurrentPage;

	public GoodsManagePresenter(Context context, IGoodsManageView viewCallback) {
		super(context, viewCallback);
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {

	}

	public void getFirstData(boolean isShowLoading, String type, String queryString) {
		mCurrentPage = 1;
		queryData( isShowLoading, type, queryString);
	}

	public void getMoreData(String type, String queryString) {
		// Incremented before the request so queryData sends the next page number; the failure
		// paths in queryData decrement it again.
		mCurrentPage++;
		queryData( false, type, queryString);
	}

	/**
	 * @param showLodding
	 * @param type   商品状态
	 * @param outKey
	 */
	private void queryData( boolean showLodding, String type, String outKey) {
		if (showLodding) {
			mViewCallback.showPageLoadingView();
		}
		Map<String, String> map = new HashMap<>();
		map.put("queryString", outKey);
		map.put("status", type);
		map.put("startPage", String.valueOf(mCurrentPage));
		map.put("pageSize", String.valueOf(PAGE_SIZE));
		map.put("userId", UserOperation.getInstance().getUserId());
		map.put("shopId", UserOperation.getInstance().getShopId());
		OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/commodity/list", map, new GenericsCallback<GoodsManagerBean>() {

			@Override
			public void onSuccess(GoodsManagerBean bean, int id) {
				mViewCallback.hidePageLoadingView();
				// A response with null data counts as a failure. The view first receives the page
				// that was requested, then the page steps back with a floor of 1, so a failed page
				// 1 stays 1 rather than becoming 0.
				if (bean.getData() != null) {
					mViewCallback.onGetSuccess(bean, mCurrentPage);
				} else {
					mViewCallback.onGetFail(mCurrentPage);
					mCurrentPage--;
					if (mCurrentPage < 1) {
						mCurrentPage = 1;
					}
				}
			}

			@Override
			public void onError(Call call, ErrorEntity bean, int id) {
				mViewCallback.hidePageLoadingView();
				ToastUtils.show(context, bean.getDesc());
				mViewCallback.onGetFail(mCurrentPage);
				mCurrentPage--;
				if (mCurrentPage < 1) {
					mCurrentPage = 1;
				}
			}
		});
	}

	public void deleteData(String activityId, String idvariableId) {
		mViewCallback.showPageLoadingView();
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		// Only one product id is wrapped in the productIds array.
		array.put(idvariableId);
		// A JSONException is only printed, and the request is still sent with whatever fields were
		// already put.
		try {
			object.put("activityId", activityId);
			object.put("userId", UserOperation.getInstance().getUserId());
			object.put("shopId", UserOperation.getInstance().getShopId());
			object.put("productIds", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body goes out as a prebuilt JSON string because productIds is an array, which the
		// String-to-String map used by postJson cannot hold.
		OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/mobile/commodity/delete",object.toString() , new GenericsCallback<BaseEntity>() {

			@Override
			public void onSuccess(BaseEntity bean, int id) {
				mViewCallback.hidePageLoadingView();
				mViewCallback.onGetDeleteSuccess();
			}

			@Override
			public void onError(Call call, ErrorEntity bean, int id) {
				mViewCallback.hidePageLoadingView();
				ToastUtils.show(context, bean.getDesc());
			}
		});
	}

	/**
	 * 修改上下架
	 * 
	 * @param activityId
	 * @param isOnSale
	 * @param idvariableId
	 */
	public void update(String activityId, String isOnSale, String idvariableId) {
		mViewCallback.showPageLoadingView();
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		array.put(idvariableId);
		try {
			object.put("activityId", activityId);
			// isOnSale is passed through unchanged as the isEnable value.
			object.put("isEnable", isOnSale);
			object.put("userId", UserOperation.getInstance().getUserId());
			object.put("shopId", UserOperation.getInstance().getShopId());
			object.put("productIds", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/mobile/commodity/enable/update", object.toString(),
				new GenericsCallback<BaseEntity>() {

					@Override
					public void onSuccess(BaseEntity bean, int id) {
						mViewCallback.hidePageLoadingView();
						mViewCallback.onGetUpdateSuccess();
					}

					@Override
					public void onError(Call call, ErrorEntity bean, int id) {
						mViewCallback.hidePageLoadingView();
						// An error whose result is "-100" goes to the view through
						// onGetUpdateFail; any other error is shown with ToastUtils.showInMiddle
						// instead.
						if (TextUtils.equals("-100", bean.getResult())) {
							mViewCallback.onGetUpdateFail();
						} else {
							ToastUtils.showInMiddle(context, bean.getDesc());
						}
					}
				});
	}

	/**
	 * 分享
	 * @param activityId  活动ID
	 * @param key		类型
	 * @param idvariableId		商品id
	 */
	public void share(String activityId, String key, String idvariableId) {
		mViewCallback.showPageLoadingView();
		Map<String, String> map = new HashMap<>();
		// activityId and saleType are sent only when key is "17"; for any other key, only
		// productId and shopId are sent.
		if (TextUtils.equals("17", key)) {
			map.put("activityId", activityId);
			map.put("saleType", key);
		}
		map.put("productId", idvariableId);
		map.put("shopId", UserOperation.getInstance().getShopId());
		// Built from ShareInfoBean so the callback parses the response as a Result wrapping that
		// type.
		Type mType = TypeUtils.getType(ShareInfoBean.class);
		OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/commodity/shareInfo", map, new GenericsTypeCallback<ShareInfoBean>(mType) {

			@Override
			public void onError(Call call, ErrorEntity bean, int id) {
				mViewCallback.hidePageLoadingView();
				ToastUtils.show(context, bean.getDesc());
			}

			@Override
			public void onSuccess(Result<ShareInfoBean> response, int id) {
				mViewCallback.hidePageLoadingView();
				// A null response only hides the loading view and does not notify the view.
				if (response != null) {
					mViewCallback.onGetShareSuccess(response.getData());
				}
			}
		});
	}

}
