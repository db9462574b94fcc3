/*
 * Loads pages of promoted goods for one category filter from the groupon promotion endpoint, ten
 * per request, and shows them through the view callback. loadFirstPage sets mCurrentPage to 1 and
 * loadMoreData raises it by one. Both then call actionLoadData, which posts the page and category
 * and sends the outcome to the view. Each failure path, whether no network or a request error,
 * steps the page back, never below 1, so the next load-more asks for the same page again.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IExplosiveGoodsFragmentView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.bill_entity.ExplosiveGoodsBean;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class ExplosiveGoodsFragmentPresenter extends BasePresenter<IExplosiveGoodsFragmentView> {
	/**
	 * Set through setActivityId and sent as the categoryId1MobileArray request parameter on every
	 * load.
	 */
	private String		categoryId1MobileArray;
	private int			mCurrentPage	= 1;

	public ExplosiveGoodsFragmentPresenter(Context context, IExplosiveGoodsFragmentView viewCallback) {
		super(context, viewCallback);
	}

	public String getActivityId() {
		return categoryId1MobileArray;
	}

	public void setActivityId(String activityId) {
		this.categoryId1MobileArray = activityId;
	}

	public void setCurrentPage(int currentPage) {
		this.mCurrentPage = currentPage;
	}

	@Override
	public void onCreate() {

	}

	public void loadFirstPage(boolean showDialogFlag) {
		if (showDialogFlag) {
			mViewCallback.showPageLoadingView();
			mViewCallback.onCleanView();
		}
		mCurrentPage = 1;
		actionLoadData();
	}

	public void loadMoreData() {
		mCurrentPage += 1;
		actionLoadData();
	}

	public void actionLoadData() {
		if (!RestUtils.isNetworkConnected(context)) {
			mViewCallback.hidePageLoadingView();
			mViewCallback.onLoadError();
			// Undoes the raise made by loadMoreData. On a first-page load 1 becomes 0 here and is
			// clamped back to 1 below.
			mCurrentPage -= 1;
			if (mCurrentPage <= 0) {
				mCurrentPage = 1;
			}
			return;
		}
		Map<String,String> map = new HashMap<>();
		map.put("pageSize", "10");
		map.put("startPage", mCurrentPage+"");
		map.put("categoryId1MobileArray",categoryId1MobileArray);
		map.put("queryString",   "");
		OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/v1/promotion/groupon", map, new GenericsCallback<ExplosiveGoodsBean>() {
			@Override
			public void onError(Call call, ErrorEntity error, int id) {
				mViewCallback.hidePageLoadingView();
				mViewCallback.finishRefresh();
				mViewCallback.onLoadError();
				mCurrentPage -= 1;
				if (mCurrentPage <= 0) {
					mCurrentPage = 1;
				}
			}
			@Override
			public void onSuccess(ExplosiveGoodsBean presellData, int id) {
				mViewCallback.hidePageLoadingView();
				mViewCallback.finishRefresh();
				// Result code "000" means success. Any other code, or a missing body, shows the
				// empty state instead of data.
				if (presellData == null || !"000".equals(presellData.getResult()) ) {
					mViewCallback.onEmptyWarehouse();
				} else {
					ExplosiveGoodsBean.DataBean data = presellData.getData();
					if(data !=null){
						// The flag is true only when the loaded page is page 1, so the view can
						// tell a fresh list from an added page. mCurrentPage is read when the
						// response arrives, not when the request was sent.
						mViewCallback.bindExplosiveData(data, 1 == mCurrentPage);
					}else {
						mViewCallback.onEmptyWarehouse();
					}
				}

			}
		});

	}

	@Override
	public void onDestroy() {

	}

}
