/*
 * Serves a single shop page with its header info, a paged product list and seller figures, each
 * fetched by POSTing a map that includes a shop id. The header and product calls use mShopId, so
 * setShopId must come first; getSellerInfo takes its id as an argument instead. Product paging
 * runs through mCurrentPage. getFirstProduct resets it to 1, getMoreProduct bumps it, and a failed
 * request steps it back.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.CloudShopMessageBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class CloudShopPresenter extends BasePresenter<ICloudShopView> {

	private String mShopId;
	/**
	 * Sent as pageSize; it is static and not final, so an assignment anywhere changes it for every
	 * instance.
	 */
	public static int PAGE_SIZE = 14;
	/**
	 * Starts at 0 and is set to 1 by getFirstProduct, so that call must come before getMoreProduct
	 * for paging to start at page 1.
	 */
	private int mCurrentPage = 0;

	public CloudShopPresenter(Context context, ICloudShopView viewCallback) {
		super(context, viewCallback);
	}

	/**
	 * 获取商铺消息
	 */
	public void getCloudShopMessage(boolean isShow){
		if(isShow)
		mViewCallback.showPageLoadingView();
		Map<String,String> map=new HashMap<>();
		map.put("shopId",mShopId);
		OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/cloudstore/v1/shop/getIndexShop", map,
				new GenericsV2Callback<CloudShopMessageBean>() {
					@Override
					public void onError(Call call, ErrorEntity error, int id) {
						mViewCallback.hidePageLoadingView();
						ToastUtils.show(context,error.getDesc());
						mViewCallback.onMessageFail();
					}

					@Override
					public void onSuccess(Result<CloudShopMessageBean> response, int id) {
						mViewCallback.hidePageLoadingView();
						// A successful response with no data is treated as a failure, and the
						// server's description is shown as a toast.
						if(response.getData()!=null){
							mViewCallback.onShopMessage(response.getData());
						}else{
							mViewCallback.onMessageFail();
							ToastUtils.show(context,response.getDesc());
						}
					}
		});
	}

	public void setShopId(String shopId) {
		mShopId = shopId;
	}

	public void getFirstProduct(boolean isShow){
		mCurrentPage = 1;
		getProduct(isShow);
	}

	public void getMoreProduct(){
		mCurrentPage ++;
		getProduct(false);
	}

	private void getProduct(boolean isShow){
		if(isShow){
			mViewCallback.showPageLoadingView();
		}
		Map<String,String> map=new HashMap<>();
		map.put("pageSize",String.valueOf(PAGE_SIZE));
		map.put("startPage",String.valueOf(mCurrentPage));
		map.put("shopId",mShopId);
		// Captured so both callbacks report the page this request was for; onProductListFail
		// receives it as well.
		final int currentPage=mCurrentPage;
		OkRestUtils.postJson(context, "https://s1.shop.example/search/api/v1/cloudstore/searchCommodity", map,
				new GenericsV2Callback<List<ProductBean>>() {
					@Override
					public void onError(Call call, ErrorEntity error, int id) {
						mViewCallback.hidePageLoadingView();
						ToastUtils.show(context,error.getDesc());
						mViewCallback.onProductListFail(currentPage);
						// Roll back the failed page so the next getMoreProduct requests it again,
						// never going below 1.
						mCurrentPage --;
						if(mCurrentPage < 1) {
							mCurrentPage = 1;
						}
					}

					@Override
					public void onSuccess(Result<List<ProductBean>> response, int id) {
						mViewCallback.hidePageLoadingView();
						mViewCallback.onProductList(response.getData(),currentPage);
					}
		});
	}

	/**
	 * isClick marks a user-triggered call: only then is a loading dialog shown and an error
	 * toasted, while any other call fails silently. setSellData receives the flag either way.
	 */
	public void getSellerInfo(String shopId, final boolean isClick) {
		if (isClick)
			mViewCallback.showLoadingDialog();
		Map<String,String> map=new HashMap<>();
		map.put("shopId",shopId);
		OkRestUtils.postJson(context, "https://s2.shop.example/order-manage/apis/unity/v3/orderManage/index", map,
				new GenericsCallback<HomeInfoEntity>() {
					@Override
					public void onError(Call call, ErrorEntity error, int id) {
						if (isClick) {
							ToastUtils.show(context,error.getDesc());
							mViewCallback.hideLoadingDialog();
						}
					}

					@Override
					public void onSuccess(HomeInfoEntity response, int id) {
						if (isClick) {
							mViewCallback.hideLoadingDialog();
						}
						mViewCallback.setSellData(response.getData(), isClick);
					}
		});
	}
}
