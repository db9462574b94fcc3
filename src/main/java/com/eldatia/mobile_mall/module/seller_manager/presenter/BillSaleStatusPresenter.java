/*
 * Fetches the account detail for one activity of the current shop and hands it to an
 * IBillSaleStatusView. The loading view is shown only when the caller asks for it, but it is
 * hidden on every outcome.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.IBillSaleStatusView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.bill_entity.BillSaleStatusBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class BillSaleStatusPresenter extends BasePresenter<IBillSaleStatusView> {
	
	public BillSaleStatusPresenter(Context context, IBillSaleStatusView viewCallback) {
		super(context, viewCallback);
	}
	
	@Override
	public void onCreate() {
		
	}
	
	@Override
	public void onDestroy() {
		
	}
	
	/**
	 * Sends activityId together with the shop id from UserOperation.
	 */
	public void queryData(boolean isShowLoading,String activityId){
		if(isShowLoading){
			mViewCallback.showPageLoadingView();
		}
		Map<String,String> map=new HashMap<>();
		map.put("activityId",activityId);
		map.put("shopId", UserOperation.getInstance().getShopId());
		OkRestUtils.postJson(context, "https://app.shop-backend.example/mallapi/api/mobile/groupon/getGrouponAccountDetail", map, new GenericsCallback<BillSaleStatusBean>() {
			
			@Override
			public void onError(Call call, ErrorEntity bean, int id) {
				mViewCallback.hidePageLoadingView();
				ToastUtils.show(context,bean.getDesc());
				mViewCallback.onGetBillSaleStatusFail();
			}
			@Override
			public void onSuccess(BillSaleStatusBean bean, int id) {
				mViewCallback.hidePageLoadingView();
				// A reply whose data is null is reported as a failure, like an error, but only the
				// error path also shows a toast with the server's description.
				if(bean.getData()!=null){
					mViewCallback.onGetBillSaleStatusSuccess(bean);
				}else{
					mViewCallback.onGetBillSaleStatusFail();
				}
			}
		});
	}
}
