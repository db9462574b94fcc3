/*
 * Lists a shop's group-buy promotions page by page and deletes one by id, reporting through the
 * view's loading dialog and result callbacks. mCurrentPage is shared by getGroupList,
 * getCurrentPage and resetPage. The view resets it for a refresh, load-more advances it before the
 * request, and an error steps it back so the same page is requested again. A delete reports
 * success only when the response's result is "000".
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.IGroupBuyingView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.product_entity.ProductGroupBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class GroupBuyingPresenter extends BasePresenter<IGroupBuyingView> {

	public static final int PAGE_SIZE = 10;	//页面大小
	private int mCurrentPage = 1;			//当前页号，从1开始

	public GroupBuyingPresenter(Context context, IGroupBuyingView viewCallback) {
		super(context, viewCallback);
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {

	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void resetPage() {
		mCurrentPage = 1;
	}

	public void getGroupList(final boolean isShowLoading, final boolean isLoadMore) {
		// Incremented before the map is built so startPage carries the new page; for example, the
		// first load-more goes from 1 to 2.
		if (isLoadMore) {
			mCurrentPage++;
		}
		Map<String, String> map = new HashMap<>();
		map.put("startPage", String.valueOf(mCurrentPage));
		map.put("shopId", UserOperation.getInstance().getShopId());
		map.put("pageSize", String.valueOf(PAGE_SIZE));
		if (isShowLoading) {
			mViewCallback.showLoadingDialog();
		}
		// The list type lets the callback parse the data as a List of ProductGroupBean inside a
		// Result.
		Type mType = TypeUtils.getListType(ProductGroupBean.class);
		OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/searchPromotion", map, new GenericsTypeCallback<List<ProductGroupBean>>(mType) {

			@Override
			public void onError(Call call, ErrorEntity error, int id) {
				if (isShowLoading) {
					mViewCallback.hideLoadingDialog();
				}
				if (isLoadMore) {
					mCurrentPage--;
				}
				mViewCallback.getGroupListFailed();
			}

			@Override
			public void onSuccess(Result<List<ProductGroupBean>> response, int id) {
				if (isShowLoading) {
					mViewCallback.hideLoadingDialog();
				}
				// Passes isLoadMore along so the view knows which kind of request this result
				// answers.
				mViewCallback.getGroupListResult(response.getData(), isLoadMore);
			}
		});
	}

	public void deleteGroup(final String activityId) {
		// An empty or null id returns before the loading dialog is shown, so nothing has to be
		// hidden.
		if (TextUtils.isEmpty(activityId)) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("promotionId", activityId);
		mViewCallback.showLoadingDialog();
		OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/deletePromotion", map, new GenericsCallback<BaseEntity>() {

			@Override
			public void onError(Call call, ErrorEntity error, int id) {
				mViewCallback.hideLoadingDialog();
				ToastUtils.show(context, error.getDesc());
			}

			@Override
			public void onSuccess(BaseEntity response, int id) {
				mViewCallback.hideLoadingDialog();
				// A null response or any result other than "000" counts as failure, and only a
				// non-null one has a description to toast. Otherwise the view is told of success
				// with the deleted activityId.
				if (response == null || !"000".equals(response.getResult())) {
					if (response != null) {
						ToastUtils.show(context, response.getDesc());
					}
				} else {
					mViewCallback.deleteGroupResult(activityId);
				}
			}
		});
	}

}
