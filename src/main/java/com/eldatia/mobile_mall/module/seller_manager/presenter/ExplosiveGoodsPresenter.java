/*
 * Fetches promoted goods from the groupon promotion endpoint for a searchable list. getFirstData
 * sets the page to 1 and getMoreData raises it. Both go through getData, which posts the keyword,
 * page and PAGE_SIZE, then hands the bean and page number to the view; a failed request steps the
 * page back, never below 1. getExplosiveGoods is separate: it asks for page 1 with page size 1 and
 * an empty keyword, then shows either the empty view or the first-data callback.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IExplosiveGoodsView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.bill_entity.ExplosiveGoodsBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

/**
 * 爆款商品列表
 *
 */
public class ExplosiveGoodsPresenter extends BasePresenter<IExplosiveGoodsView> {
	public final int PAGE_SIZE = 10;
	/**
	 * Starts at 0 until getFirstData or getMoreData sets it. getExplosiveGoods reads it but never
	 * changes it.
	 */
	private int mCurrentPage;

	public ExplosiveGoodsPresenter(Context context, IExplosiveGoodsView viewCallback) {
		super(context, viewCallback);
	}

	@Override
	public void onCreate() {

	}

	/**
	 * 下拉刷新更新列表
	 *
	 * @param isShowLoading
	 * @param queryString   搜索的关键字
	 */
	public void getFirstData(boolean isShowLoading, String queryString) {
		mCurrentPage = 1;
		getData(isShowLoading, queryString);
	}

	/**
	 * 加载更多
	 *
	 * @param queryString
	 */
	public void getMoreData(String queryString) {
		mCurrentPage += 1;
		// Load-more never shows the full-page loading view.
		getData(false, queryString);
	}

	/**
	 * 获取爆款列表
	 *
	 * @param isShowLoading
	 * @param queryString   搜索的关键字
	 */
	private void getData(boolean isShowLoading, String queryString) {
		if (isShowLoading) {
			mViewCallback.showPageLoadingView();
		}
		Map<String, String> map = new HashMap<>();
		map.put("queryString", queryString);
		map.put("startPage", String.valueOf(mCurrentPage));
		map.put("pageSize", String.valueOf(PAGE_SIZE));
		OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/v1/promotion/groupon", map, new GenericsCallback<ExplosiveGoodsBean>() {
			@Override
			public void onError(Call call, ErrorEntity error, int id) {
				mViewCallback.hidePageLoadingView();
				ToastUtils.show(context, error.getDesc());
				mViewCallback.onGetExplosiveGoodsFail();
				// Rolls back the raise from getMoreData so the same page is asked for again. For
				// example, a failure on page 3 returns the page to 2.
				mCurrentPage -= 1;
				if (mCurrentPage < 1) {
					mCurrentPage = 1;
				}
			}

			@Override
			public void onSuccess(ExplosiveGoodsBean bean, int id) {
				mViewCallback.hidePageLoadingView();
				// The page number lets the view tell a refresh (page 1) from a page to append.
				mViewCallback.onGetExplosiveGoodsSuccess(bean, mCurrentPage);
			}
		});
	}

	/**
	 * 获取第一页爆款数据
	 */
	public void getExplosiveGoods() {
		mViewCallback.showPageLoadingView();
		Map<String, String> map = new HashMap<>();
		map.put("queryString", "");//查询关键字
		map.put("startPage", String.valueOf(1));
		// A page size of 1 asks for a single item, which is enough to decide between the empty
		// view and data.
		map.put("pageSize", String.valueOf(1));
		OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/v1/promotion/groupon", map, new GenericsCallback<ExplosiveGoodsBean>() {
			@Override
			public void onError(Call call, ErrorEntity error, int id) {
				mViewCallback.hidePageLoadingView();
				mViewCallback.onNetworkError();
				ToastUtils.show(context, error.getDesc());
			}

			@Override
			public void onSuccess(ExplosiveGoodsBean bean, int id) {
				mViewCallback.hidePageLoadingView();
				if (bean == null || bean.getData() == null) {
					mViewCallback.onEmptyView();
				} else {
					// Passes the stored mCurrentPage, not the page 1 that this request asked for.
					mViewCallback.onGetExplosiveGoodsFirst(bean, mCurrentPage);
				}
			}
		});
	}

	@Override
	public void onDestroy() {

	}
}
