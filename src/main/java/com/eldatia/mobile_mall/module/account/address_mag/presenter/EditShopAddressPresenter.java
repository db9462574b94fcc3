/*
 * Drives the shop-address edit screen: it posts the edited address, loads the province and city
 * list, and looks up a keyword with AMap POI search, reporting each outcome to the
 * IEditAddressView. Network replies come back as EventBus events carrying the same tag as their
 * request, so onCreate must register this presenter before any request is made. Successful city
 * lists are also cached in a PlaceModel created in onCreate. POI results arrive through the
 * OnPoiSearchListener callbacks implemented here.
 */
package com.eldatia.mobile_mall.module.account.address_mag.presenter;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.view.IEditAddressView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class EditShopAddressPresenter extends BasePresenter<IEditAddressView> implements PoiSearch.OnPoiSearchListener{

    public static final String TAG_COMMIUNTY="community";
    public static final String EDIT_ADDRESS="edit_address";
    /**
     * Stays null until onCreate runs, and onGetCityInfo writes to it, so a city-list reply before
     * onCreate would fail.
     */
    private PlaceModel placeModel;
    public static final String TAG_GET_CITY_INFO = "tag_city_info";


    public EditShopAddressPresenter(Context context, IEditAddressView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        placeModel=new PlaceModel();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        RestUtils.cancelRequestHandleByTag(EDIT_ADDRESS);
    }

    /**
     * The reply is routed by the EDIT_ADDRESS tag, to onEditAddressEvent for a BaseEntity or
     * onEditAddressError for an ErrorEntity.
     */
    public void eidtAddress (Map map){
        mViewCallback.showLoadingDialog();
        RestUtils.post(context, "https://app.mall-service.example/mallapi/api/mobile/shop/address/updateOldMallShopInfoAddressInfo", map, generateHandler(BaseEntity.class, EDIT_ADDRESS,context));
    }

    @Subscriber(tag = EDIT_ADDRESS)
    public void onEditAddressEvent (BaseEntity bean){
        mViewCallback.hideLoadingDialog();
        // A successful edit hides the dialog before closing the screen.
        mViewCallback.close();
    }

    @Subscriber(tag = EDIT_ADDRESS)
    public void onEditAddressError (ErrorEntity bean){
        mViewCallback.hideLoadingDialog();
        // Only an error whose result is "10000" switches the view to its network-error state; any
        // other error just shows its description as a toast.
        if (bean.getResult().equals("10000")){
            mViewCallback.hasContentWhenNetWorkError(true);
        }else {
            ToastUtils.show(context,bean.getDesc());
        }
    }

    /**
     * 获取省市列表
     */
    public void getProvinceCityInfo() {
        mViewCallback.showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty parameter map with a plain HttpResponseHandler, whose reply arrives under
        // TAG_GET_CITY_INFO.
        RestUtils.post(context, "https://app.mall-service.example/life-mobile-mall/apis/v1/location/getRegionList", map, new HttpResponseHandler(PlaceInfoBean.class, TAG_GET_CITY_INFO, context));
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfo(PlaceInfoBean placeInfoBean) {
        // Only a non-null reply with result "000" is cached and shown; anything else still hides
        // the dialog so the loading state does not stay up.
        if (placeInfoBean != null && "000".equals(placeInfoBean.getResult())) {
            placeModel.cacheCities(placeInfoBean);
            mViewCallback.hideLoadingDialog();
            mViewCallback.setDataForCity(placeInfoBean.getData());
        } else {
            mViewCallback.hideLoadingDialog();
        }
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfoError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        if (errorEntity != null)
            ToastUtils.show(context,errorEntity.getDesc());
    }


    /**
     * 搜索POI
     */

    public void searchPoiWithKey (String key, String city){
        // An empty type string leaves the category open; setCityLimit then keeps matches inside
        // the given city, and only the first page of 20 results is asked for.
        PoiSearch.Query query = new PoiSearch.Query(key, "",city);
        query.setPageSize(20);
        query.setPageNum(0);
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);

        // Returns at once, and the result is delivered later to onPoiSearched on this presenter.
        poiSearch.searchPOIAsyn();



    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A search without matches leaves nothing to report
        if (result == null || result.getPois() == null || result.getPois().isEmpty()) {
            return;
        }
        // Only the first match's coordinates reach the view, for example a "station" search passes
        // the latitude and longitude of result 0.
        mViewCallback.setLatLonPoint(result.getPois().get(0).getLatLonPoint().getLatitude(),result.getPois().get(0).getLatLonPoint().getLongitude());
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        // Single-item lookups are only logged and never reach the view.
        Log.i("wwx", "onPoiItemSearched: "+ poiItem.getLatLonPoint().getLatitude());
        Log.i("wwx", "onPoiItemSearched: "+ poiItem.getLatLonPoint().getLongitude());

    }

}
