/*
 * Pages through a shop's settlement bills for one status, ten per request, for an
 * IBillSettlementView. getFirstData starts at page 1 and getMoreData advances one page, both
 * through queryData. Its callback rolls mCurrentPage back when a page fails, so the same page is
 * requested again next time.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.IBillSettlementView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.bill_entity.BillSettlementBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class BillSettlementPresenter extends BasePresenter<IBillSettlementView> {
	public final int PAGE_SIZE =10;
	/**
	 * One-based page number, sent as startPage. The rollback never lets it go below 1.
	 */
	private int           mCurrentPage;
	
	public BillSettlementPresenter(Context context, IBillSettlementView viewCallback) {
		super(context, viewCallback);
	}
	@Override
	public void onCreate() {
		
	}
	@Override
	public void onDestroy() {
		
	}
	
	public void getFirstData(boolean isShowLoading,String status){
		mCurrentPage=1;
		queryData(isShowLoading,status);
	}
	/**
	 * Never shows the loading view. The caller passes the status again on each call, and it is
	 * sent as given.
	 */
	public void getMoreData(String status){
		mCurrentPage++;
		queryData(false,status);
	}
	
	private void queryData(boolean isShowLoading,String status){
		if(isShowLoading){
			mViewCallback.showPageLoadingView();
		}
		Map<String, String> infoMap = new HashMap<String, String>();
		infoMap.put("status",status);
		infoMap.put("shopId",UserOperation.getInstance().getShopId());
		infoMap.put("startPage",String.valueOf(mCurrentPage));
		infoMap.put("pageSize",String.valueOf(PAGE_SIZE));
		
		OkRestUtils.postJson(context, "https://app.shop-backend.example/mallapi/api/mobile/groupon/listGrouponAccount", infoMap, new GenericsCallback<BillSettlementBean>() {
			@Override
			public void onError(Call call, ErrorEntity bean, int id) {
				mViewCallback.hidePageLoadingView();
				ToastUtils.show(context,bean.getDesc());
				// The view gets the failed page number before the rollback. For example, if page 3
				// fails, mCurrentPage returns to 2, while a failed page 1 drops to 0 and is reset
				// to 1.
				mViewCallback.onGetBillSettlementFail(mCurrentPage);
				mCurrentPage--;
				if(mCurrentPage<1){
					mCurrentPage=1;
				}
			}
			
			@Override
			public void onSuccess(BillSettlementBean bean, int id) {
				mViewCallback.hidePageLoadingView();
				// A body without data is treated like an error, but no toast is shown.
				if(bean.getData()!=null){
					mViewCallback.onGetBillSettlementSuccess(bean,mCurrentPage);
				}else{
					mViewCallback.onGetBillSettlementFail(mCurrentPage);
					mCurrentPage--;
					if(mCurrentPage<1){
						mCurrentPage=1;
					}
				}
			}
			
		});
	}
	
	
}
