/*
 * Loads pages of group-buy promotion products for the view by posting a search to the server and
 * handing the result back through the view callback. Paging and ordering live in fields that
 * persist across calls. The view calls resetPage for a fresh search, setOrderBy and setSort to
 * change ordering, then getProductList. Load-more advances the page before the request and steps
 * it back on error, so the failed page can be requested again. The presenter registers with the
 * default EventBus in onCreate and unregisters in onDestroy, so those two calls must come in
 * pairs.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.IGBuyingProductView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.GroupBuyBean;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class GBuyingProductPresenter extends BasePresenter<IGBuyingProductView> {
	
	public static final int PAGE_SIZE = 50;	//页面大小
	private int mCurrentPage = 1;			//当前页号，从1开始
	/**
	 * Sent as orderBy. Only when it equals 1 is mSort sent; otherwise sort goes out as an empty
	 * string.
	 */
	private int mOrderBy = 2;
	private String mSort = "";
	
	public GBuyingProductPresenter(Context context, IGBuyingProductView viewCallback) {
		super(context, viewCallback);
	}

	@Override
	public void onCreate() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
	}
	
	public void resetPage() {
		this.mCurrentPage = 1;
	}
	
	public int getCurrentPage() {
		return this.mCurrentPage;
	}
	
	public void setOrderBy(int orderBy) {
		this.mOrderBy = orderBy;
	}
	
	public int getOrderBy() {
		return this.mOrderBy;
	}
	
	public void setSort(String sort) {
		this.mSort = sort;
	}
	
	/**
	 * Behaves like the four-argument form with needScrollToTop set to false.
	 */
	public void getProductList(String keyValue, final boolean isShowingLoading, final boolean isLoadMore) {
		getProductList(keyValue, isShowingLoading, isLoadMore, false);
	}
	/**
	 * 获取商品列表数据
	 * @param keyValue
	 * @param isShowingLoading
	 * @param isLoadMore
	 */
	public void getProductList(String keyValue, final boolean isShowingLoading, final boolean isLoadMore, final boolean needScrollToTop) {
		if (isShowingLoading) {
			mViewCallback.showPageLoadingView();
		}
		if (isLoadMore) {
			// Advanced before the request so startPage names the page being fetched; for example,
			// load-more from page 2 asks for page 3.
			++mCurrentPage;
		}
		Map<String, String> map = new HashMap<>();
		map.put("pageSize", String.valueOf(PAGE_SIZE));
		map.put("startPage", String.valueOf(mCurrentPage));
		// A null or empty keyword is sent as an empty productName rather than being left out.
		map.put("productName", TextUtils.isEmpty(keyValue)?"":keyValue);
		map.put("provinceCode", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
		map.put("orderBy", String.valueOf(mOrderBy));
		map.put("sort", mOrderBy==1?mSort:"");
		map.put("shopId", UserOperation.getInstance().getShopId());
		OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/searchPromotionProducts", map, new GenericsCallback<GroupBuyBean>() {

			@Override
			public void onError(Call call, ErrorEntity error, int id) {
				if (isShowingLoading) {
					mViewCallback.hidePageLoadingView();
				}
				if (isLoadMore) {
					// Undoes the earlier increment so the next load-more asks for the same page
					// again; a plain refresh never changed the page, so it is left alone.
					--mCurrentPage;
				}
				mViewCallback.showToast(error.getDesc());
				mViewCallback.getProductListFailed();
			}

			@Override
			public void onSuccess(GroupBuyBean response, int id) {
				if (isShowingLoading) {
					mViewCallback.hidePageLoadingView();
				}
				mViewCallback.getProductListResult(response, isLoadMore, needScrollToTop);
			}
			
		});
	}

	
	
}
