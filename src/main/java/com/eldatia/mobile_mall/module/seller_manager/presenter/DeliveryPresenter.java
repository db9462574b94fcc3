/*
 * Submits shipment details for an order in several forms, loads the shop's district and the list
 * of delivery ways, and reports each result to an IDeliveryView. Most requests go through
 * RestUtils with an HttpResponseHandler that carries a tag. The reply comes back over the EventBus
 * to the @Subscriber methods with that tag, and the success or failure method is picked by its
 * parameter type: BooleanDataBean or DistrictBean versus ErrorEntity. Those methods are reached
 * only between onCreate and onDestroy, which register and unregister the presenter.
 * getLogisticType instead uses a direct OkRestUtils callback.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.IDeliveryView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.common_entity.BooleanDataBean;
import com.torsanix.model.seller_entity.DistrictBean;
import com.torsanix.model.seller_entity.ExpressWayBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class DeliveryPresenter extends BasePresenter<IDeliveryView> {

	/**
	 * Each tag pairs one group of requests with its pair of subscribers. The values must stay
	 * distinct so that results are not delivered to the wrong pair.
	 */
	public static final String DELIVERY_TAG = "eldatia_tag";
	public static final String LOGISTIC_TAG = "delivery_tag";
	public static final String DELIVERY_WHITELIST_TAG = "eldatia_whitelist_tag";
	public static final String DISTRICT_TAG = "district_tag";

	public DeliveryPresenter(Context context, IDeliveryView viewCallback) {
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

	/**
	 * 提交发货信息
	 *
	 * @param id         快递公司id
	 * @param isLogistic 物流or自己配送
	 * @param orderId    订单id
	 * @param trackingNum 运单号码
	 */
	public void commitData(String id, String name,boolean isLogistic, String orderId ,String trackingNum) {
		mViewCallback.showPageLoadingView();

		Map<String, String> infoMap = new HashMap<String, String>();
		// Express id, name and tracking number are sent only for logistic shipping, when
		// isLogistics is "0". Self delivery sends "1".
		if (isLogistic) {
			infoMap.put("expressId", id);
			infoMap.put("expressName", name);
			infoMap.put("trackingNum",trackingNum);
		}
		infoMap.put("isLogistics", isLogistic ? "0" : "1");
		infoMap.put("orderId", orderId);
		// The role is turned into a string by joining it with an empty string.
		infoMap.put("role", UserOperation.getInstance().getRole() + "");
		RestUtils.post(context, "https://s2.shop-backend.example/order-manage/apis/unity/v1/orderManage/ship", infoMap,
				new HttpResponseHandler(BooleanDataBean.class, LOGISTIC_TAG, context));
	}

	public void commitLogistic(int type,String expressId,String trackingNum,String expressName,String orderId,
							   float length,float width,float height,float weight,String district){
		mViewCallback.showPageLoadingView();

		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("deliveryType",type);
		// Type 2 sends the express company and tracking number, using the key "trackNum" here.
		// Type 1 sends the parcel size, weight and district. Any other type sends only the type,
		// order and shop.
		if(type == 2){
			infoMap.put("expressId",expressId);
			infoMap.put("expressName", expressName);
			infoMap.put("trackNum",trackingNum);
		}else
		if(type == 1){
			infoMap.put("length",length);
			infoMap.put("width",width);
			infoMap.put("height",height);
			infoMap.put("weight",weight);
			infoMap.put("mallShopDistrict",district);
		}
		infoMap.put("orderId", orderId);
		infoMap.put("shopId", UserOperation.getInstance().getShopId());
		// Shares LOGISTIC_TAG with both commitData overloads, so onSuccess and onFailure handle
		// the replies of all three.
		RestUtils.postJsonObject(context, "https://s2.shop-backend.example/order-manage/apis/unity/v2/orderManage/LogisticPush", infoMap,
				new HttpResponseHandler(BooleanDataBean.class, LOGISTIC_TAG, context));

	}
	@Deprecated
	public void commitData(String orderId){
		mViewCallback.showPageLoadingView();

		Map<String, String> infoMap = new HashMap<String, String>();
		infoMap.put("orderId", orderId);
		infoMap.put("shopId", UserOperation.getInstance().getShopId());
		RestUtils.post(context, "https://s2.shop-backend.example/order-manage/apis/unity/v2/orderManage/logisticsFreeShip", infoMap,
				new HttpResponseHandler(BooleanDataBean.class, LOGISTIC_TAG, context));
	}

	@Subscriber(tag = LOGISTIC_TAG)
	public void onSuccess(BooleanDataBean data) {
		mViewCallback.hidePageLoadingView();

		// Only a true data flag reaches ok(). A false one just hides the loading view and leaves
		// the view as it was.
		if (data.isData()) {
			mViewCallback.ok();
		}
	}

	@Subscriber(tag = LOGISTIC_TAG)
	public void onFailure(ErrorEntity errorEntity) {
		mViewCallback.hidePageLoadingView();
		mViewCallback.showToast(errorEntity.getDesc());
	}

	/**
	 * Posts the shop id. The answer arrives at onDistrictSuccess or onDistrictFailure.
	 */
	public void getDistrict(){
		mViewCallback.showPageLoadingView();
		Map<String,String> map = new HashMap<>();
		map.put("shopId", UserOperation.getInstance().getShopId());
		RestUtils.post(context,"https://s2.shop-backend.example/order-manage/apis/unity/v2/orderManage/getMallShopDistrict",map,
				new HttpResponseHandler(DistrictBean.class,DISTRICT_TAG,context));
	}

	@Subscriber(tag = DISTRICT_TAG)
	public void onDistrictSuccess(DistrictBean data){
		mViewCallback.hidePageLoadingView();
		mViewCallback.showDistrict(data);
	}

	@Subscriber(tag = DISTRICT_TAG)
	public void onDistrictFailure(ErrorEntity errorEntity){
		mViewCallback.hidePageLoadingView();
		mViewCallback.showToast(errorEntity.getDesc());
	}

	/**
	 * Sends the size, weight, district, order and shop as one JSON object. Results come back under
	 * DELIVERY_TAG.
	 */
	@Deprecated
	public void commitEldaTia(float length, float width, float height, float weight, String orderId,String district){
		mViewCallback.showPageLoadingView();

		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("length",length);
		infoMap.put("width",width);
		infoMap.put("height",height);
		infoMap.put("weight",weight);
		infoMap.put("mallShopDistrict",district);
		infoMap.put("orderId",orderId);
		infoMap.put("shopId",UserOperation.getInstance().getShopId());
		RestUtils.postJsonObject(context, "https://s2.shop-backend.example/order-manage/apis/unity/v2/orderManage/platformLogisticShip", infoMap,
				new HttpResponseHandler(BooleanDataBean.class, DELIVERY_TAG, context));
	}

	@Subscriber(tag = DELIVERY_TAG)
	public void onEldaTiaSuccess(BooleanDataBean data){
		mViewCallback.hidePageLoadingView();
		// Unlike onSuccess, this calls ok() without reading the data flag.
		mViewCallback.ok();
	}

	@Subscriber(tag = DELIVERY_TAG)
	public void onEldaTiaFailure(ErrorEntity errorEntity){
		mViewCallback.hidePageLoadingView();
		mViewCallback.showToast(errorEntity.getDesc());
	}

	/**
	 * Sends the order id with the fixed numbers isLogistics 0 and role 1. Results come back under
	 * DELIVERY_WHITELIST_TAG, whose success handler also calls ok() without checking the flag.
	 */
	public void commitEldaTia(String orderId) {
		mViewCallback.showPageLoadingView();
		Map<String, Object> map=new HashMap<>();
		map.put("orderId",orderId);
		map.put("isLogistics",0);
		map.put("role",1);
		RestUtils.postJsonObject(context, "https://s2.shop-backend.example/order-manage//apis/unity/v1/orderManage/fakePlatformShip", map,
				new HttpResponseHandler(BooleanDataBean.class, DELIVERY_WHITELIST_TAG,context));
	}

	@Subscriber(tag = DELIVERY_WHITELIST_TAG)
	public void onEldaTiaWhiteListSuccess(BooleanDataBean data){
		mViewCallback.hidePageLoadingView();
		mViewCallback.ok();
	}

	@Subscriber(tag = DELIVERY_WHITELIST_TAG)
	public void onEldaTiaWhiteListFailure(ErrorEntity errorEntity){
		mViewCallback.hidePageLoadingView();
		mViewCallback.showToast(errorEntity.getDesc());
	}

	public void getLogisticType(String saleType){
		mViewCallback.showPageLoadingView();
		Map<String,String> map = new HashMap<>();
		map.put("saleType", saleType);
		// The list Type lets the callback parse data as a List of ExpressWayBean rather than a
		// single object.
		Type deliveryType = TypeUtils.getListType(ExpressWayBean.class);
		OkRestUtils.postJson(context, "https://s2.shop-backend.example/order-manage/apis/unity/v2/orderManage/deliveryTypeList", map,
				new GenericsTypeCallback<List<ExpressWayBean>>(deliveryType) {
					@Override
					public void onError(Call call, ErrorEntity error, int id) {
						mViewCallback.hidePageLoadingView();
						mViewCallback.showToast(error.getDesc());
						// Besides the toast, errors also reach the view through onNetworkError. On
						// success the list goes straight to showEnableView.
						mViewCallback.onNetworkError();
					}

					@Override
					public void onSuccess(Result<List<ExpressWayBean>> response, int id) {
						mViewCallback.hidePageLoadingView();
						mViewCallback.showEnableView(response.getData());
					}
				});
	}
}
