/*
 * Drives the add-address screen. It posts new user or shop addresses, looks up nearby districts
 * and the province/city/region list, and geocodes a keyword through a POI search whose first hit
 * goes to the view as coordinates. Each request carries a tag, and its outcome returns as a bus
 * event to the @Subscriber methods with that tag, where the parameter type separates success from
 * ErrorEntity failure. onCreate must run before any request, because it registers the presenter on
 * the bus and creates the PlaceModel that onGetCityInfo fills; onDestroy unregisters it.
 */
package com.eldatia.mobile_mall.module.account.address_mag.presenter;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.view.IAddAddressView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.NearDistrictsData;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.model.user_entity.SingleAddressEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddAddressPresenter extends BasePresenter<IAddAddressView> implements PoiSearch.OnPoiSearchListener {
    /**
     * Tag shared by the region-list request and its success and error subscribers.
     */
    public static final String TAG_GET_CITY_INFO    = "tag_city_info";
    public final String ADD_ADDRESS = "add_address";
    /**
     * Same string as the community tag in AddressListPresenter and EditAddressPresenter.
     */
    public final String TAG_COMMIUNTY = "community";
    //店铺添加地址
    public final String ADD_SHOP_ADDRESS = "add_shop_address";
    /**
     * Created in onCreate; onGetCityInfo caches the region list into it, so it is null until
     * onCreate runs.
     */
    private PlaceModel placeModel;

    public AddAddressPresenter(Context context, IAddAddressView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        placeModel = new PlaceModel();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void addAddress(Map map) {
        // The dialog opened here is closed by onAddAddressEvent or onAddAddressError when the
        // ADD_ADDRESS event arrives.
        mViewCallback.showLoadingDialog();
        RestUtils.post(context, "https://app.mall.example/mallapi/api/user/receive/address/add", map, generateHandler(SingleAddressEntity.class, ADD_ADDRESS, context) );
    }

    public void addShopAddress(Map map) {
        // The dialog opened here is closed by onAddSuccess or onAddError, both subscribed to
        // ADD_SHOP_ADDRESS.
        mViewCallback.showLoadingDialog();
        RestUtils.post(context, "https://app.mall.example/mallapi/api/mobile/shop/address/updateOldMallShopInfoAddressInfo", map, generateHandler(BaseEntity.class, ADD_SHOP_ADDRESS, context) );
    }

    @Subscriber(tag = ADD_SHOP_ADDRESS)
    public void onAddSuccess(BaseEntity bean){
        mViewCallback.hideLoadingDialog();
        mViewCallback.showToast(bean.getDesc());
        // The shop reply is parsed as a plain BaseEntity, so there is no address entity to hand
        // back and null is passed.
        mViewCallback.onAddFinish(null);
    }

    @Subscriber(tag = ADD_SHOP_ADDRESS)
    public void onAddError(ErrorEntity bean){
        mViewCallback.hideLoadingDialog();
        // Only result "10000" puts the view into its network-error state; any other failure shows
        // the server description as a toast.
        if( bean.getResult().equals("10000") ) {
            mViewCallback.hasContentWhenNetWorkError(true);
        } else {
            ToastUtils.show(context, bean.getDesc());
        }
    }

    /**
     * 保存地址信息并发布位置变更事件
     */
    public void publishAddressChange(ReceiveAddressBean data, boolean isChooseMap) {
        // Coordinates are stored only when the address was picked on the map; otherwise the stored
        // latitude and longitude keep their earlier values.
        if (isChooseMap){
            ConfigOperation.getInstance().getTinyDB().putDouble("common_latitude", data.getLatitude());
            ConfigOperation.getInstance().getTinyDB().putDouble("common_lontitude", data.getLongitude());
        }
        ConfigOperation.getInstance().getTinyDB().putString("common_is_use_location", data.getIsUseLocation());
        ConfigOperation.getInstance().getTinyDB().putString("common_receiver_id", data.getReceiveId());
        ConfigOperation.getInstance().getTinyDB().putString("common_province", data.getProvince());
        ConfigOperation.getInstance().getTinyDB().putString("common_city", data.getCity());
        ConfigOperation.getInstance().getTinyDB().putString("common_area", data.getArea());
        // Runs after every config key is written, so listeners that read the config see the new
        // address.
        EventManager.changeLocation(data.getDetailAddress());
    }

    @Subscriber(tag = ADD_ADDRESS)
    public void onAddAddressEvent(SingleAddressEntity bean){
        mViewCallback.hideLoadingDialog();
        mViewCallback.onAddFinish(bean);
    }

    @Subscriber(tag = ADD_ADDRESS)
    public void onAddAddressError(ErrorEntity bean){
        mViewCallback.hideLoadingDialog();
        if( bean.getResult().equals("10000") ) {
            mViewCallback.hasContentWhenNetWorkError(true);
        } else{
            ToastUtils.show(context, bean.getDesc());
        }
    }

    /**
     * Replies reach onCommunity; on failure, onCommunityError hands the view an empty list
     * instead.
     */
    public void getCommunity(String city, String query) {
        Map<String, String> map = new HashMap<>();
        map.put("address", query);
        map.put("city", city);
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/receive/nearDistricts", map, generateHandler(NearDistrictsData.class, TAG_COMMIUNTY, context));
    }

    @Subscriber(tag = TAG_COMMIUNTY)
    public void onCommunity(NearDistrictsData bean) {
        mViewCallback.setDataForCommunity(bean.getData());
    }

    @Subscriber(tag = TAG_COMMIUNTY)
    public void onCommunityError(ErrorEntity bean) {
        mViewCallback.setDataForCommunity(new ArrayList<>());
    }

    /**
     * 获取省市区列表
     * */
    public void getProvinceCityInfo() {
        mViewCallback.showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        // Sent with no parameters, and it builds an HttpResponseHandler directly instead of going
        // through generateHandler.
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/location/getRegionList", params,new HttpResponseHandler(PlaceInfoBean.class, TAG_GET_CITY_INFO,
                context));
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfo(PlaceInfoBean placeInfoBean){
        // Only a non-null reply whose result is "000" is cached and shown; anything else only
        // closes the dialog.
        if(placeInfoBean != null && "000".equals(placeInfoBean.getResult())){
            placeModel.cacheCities(placeInfoBean);
            mViewCallback.hideLoadingDialog();
            mViewCallback.setDataForCity(placeInfoBean.getData());
        }else {
            mViewCallback.hideLoadingDialog();
        }
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfoError(ErrorEntity errorEntity){
        mViewCallback.hideLoadingDialog();
        if(errorEntity !=null) {
            ToastUtils.show(context, errorEntity.getDesc());
        }
    }

    public void searchPoiWithKey(String keyWord,String cityName) {
        // Asks for the first page of up to 20 hits inside cityName; onPoiSearched uses only the
        // first hit.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", cityName);
        query.setPageSize(20);
        query.setPageNum(0);
        query.setCityLimit(true);
        // A fresh search object is made for each call, and each one reports back to this
        // presenter.
        PoiSearch s;
        s = new PoiSearch(context, query);
        s.setOnPoiSearchListener(this);

         s.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 无搜索结果时不更新坐标
        if (poiResult == null || poiResult.getPois() == null || poiResult.getPois().isEmpty()) {
            return;
        }

        // Passes the first POI's coordinates; for example, a top hit at 30.25, 120.16 gives
        // setLatLonPoint(30.25, 120.16). Any non-empty result is used, whatever rCode holds.
        mViewCallback.setLatLonPoint(poiResult.getPois().get(0).getLatLonPoint().getLatitude(),poiResult.getPois().get(0).getLatLonPoint().getLongitude());

    }
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        // Logs the coordinates of a single-item lookup; the view is not updated here.
        Log.i("wwx", "onPoiItemSearched: "+poiItem.getLatLonPoint().getLatitude());
        Log.i("wwx", "onPoiItemSearched: "+poiItem.getLatLonPoint().getLongitude());
    }
}
