/*
 * Drives a location picker with the AMap search SDK. It offers three searches, each started
 * asynchronously and answered through the listener methods this class implements: keyword POI
 * search, reverse geocoding from a map point, and geocoding from an address string. onCreate must
 * run before searchPoiItem or getLocationByAddress, because it creates the GeocodeSearch they use
 * and registers this presenter as its listener. Results go to ILocationView through
 * onBindSearchResult or onBindGeoLocation, and the matching callback hides the page loading view.
 * The class also stores the current map target, sizes the map container and wraps starting and
 * stopping LocationUtils.
 */
package com.eldatia.mobile_mall.module.common.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.common.view.ILocationView;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>ClassName</b> LocationSelectPresenter <br/>
 * <b>Function</b> 位置选择presenter <br/>
 */
public class LocationSelectPresenter extends BasePresenter<ILocationView>
        implements PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    //搜索地址
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Kept from the constructor for building the SDK search objects.
     */
    private Context context;

    public LocationSelectPresenter(Context context, ILocationView mViewCallback) {
        super(context, mViewCallback);
        this.context = context;
    }

    /**
     * 地址解析搜索
     */
    private GeocodeSearch geocoderSearch;

    @Override
    public void onCreate() {
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Written by setmCurrentTarget and read back by getCurrentTarget; nothing else in this class
     * uses it.
     */
    private LatLng mCurrentTarget;

    public LatLng getCurrentTarget() {
        return mCurrentTarget;
    }

    public void setmCurrentTarget(LatLng mCurrentTarget) {
        this.mCurrentTarget = mCurrentTarget;
    }

    /**
     * 设置页面高度
     *
     * @param rl_map
     */
    public void calculateHeight(RelativeLayout rl_map) {
        // One third of the display height, with integer division; for example, 1920 px gives 640
        // px.
        int screenHeight = UIHelper.getDisplayHeight() / 3;
        // The params are LinearLayout.LayoutParams, so the map's parent must be a LinearLayout.
        rl_map.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight));
    }

    /**
     * 显示加载，按需开始定位
     */

    public void locateCurrentPosition(LocationUtils.LocationCallbackV2 callback, boolean needLocate) {

        // The loader is shown even when needLocate is false; nothing in this method hides it in
        // that case.
        mViewCallback.showPageLoadingView();
        if (needLocate) {
            LocationUtils.getInstance().startLocation(callback);
        }
    }

    public void stopLocation() {
        LocationUtils.getInstance().stopLocation();
    }

    /**
     * 搜索地址列表
     *
     * @param searchKey 根据输入关键字搜索
     */
    public void searchPoiWithKey(String searchKey, String city) {
        // Requests only page 0, with up to 20 results, and setCityLimit(true) restricts results to
        // the given city. This method shows no loader, but onPoiSearched hides one.
        query = new PoiSearch.Query(searchKey, "", city);
        int page_size = 20;
        query.setPageSize(page_size);// 每页多少条数据
        int pageNumber = 0;
        query.setPageNum(pageNumber);// 当前多少页
        query.setCityLimit(true);
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 通过经纬度，逆向地理编码搜索
     */
    public void searchPoiItem(LatLng latLng) {
        mViewCallback.showPageLoadingView();
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Reverse geocode within a radius of 200 around the point, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 根据地址获取Location对象
     *
     * @param locationAddr
     */
    public void getLocationByAddress(String locationAddr, String cityCode) {
        mViewCallback.showPageLoadingView();
        GeocodeQuery geocodeQuery = new GeocodeQuery(locationAddr, cityCode);
        geocoderSearch.getFromLocationNameAsyn(geocodeQuery);
    }


    /**
     * POI 关键字搜索回调
     *
     * @param poiResult
     * @param rCode
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // A null result only hides the loader; the view receives no new list.
        if (poiResult == null) {
            mViewCallback.hidePageLoadingView();
            return;
        }
        List<PoiItem> poiItems = poiResult.getPois();
        String provinceName = "";
        String cityName = "";
        String districtName = "";
        // The region names come from the first POI; an empty or null list leaves all three as
        // empty strings.
        if (!ListUtils.isEmpty(poiItems)) {
            cityName = poiItems.get(0).getCityName();
            provinceName = poiItems.get(0).getProvinceName();
            districtName = poiItems.get(0).getAdName();
        }
        mViewCallback.onBindSearchResult(poiItems, provinceName, cityName, districtName);
        mViewCallback.hidePageLoadingView();
    }


    /**
     * POI 周边搜索
     *
     * @param poiItem
     * @param rCode
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * 逆地址编码回调
     *
     * @param regeocodeResult
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // The loader is hidden first, so it clears even when the result is null and no data is
        // bound.
        mViewCallback.hidePageLoadingView();
        if (regeocodeResult != null) {
            List<PoiItem> poiItemList = regeocodeResult.getRegeocodeAddress() != null ? regeocodeResult.getRegeocodeAddress().getPois() : new ArrayList<PoiItem>();
            String city = "";
            String province = "";
            if (regeocodeResult.getRegeocodeAddress() != null) {
                // If the city is empty and the province is not, the province is written into the
                // address as its city. For example, province "P" with city "" becomes city "P",
                // and the view gets "P" for both.
                if (TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity()) && !TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getProvince())) {
                    regeocodeResult.getRegeocodeAddress().setCity(regeocodeResult.getRegeocodeAddress().getProvince());
                }
                city = regeocodeResult.getRegeocodeAddress().getCity();
                province = regeocodeResult.getRegeocodeAddress().getProvince();
            }
            // The district is always passed as an empty string on this path.
            mViewCallback.onBindSearchResult(poiItemList, province, city, "");
        }
    }

    /**
     * 通过地址搜索经纬度回调
     *
     * @param geocodeResult
     * @param rCode
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        mViewCallback.hidePageLoadingView();
        // Only the first geocode match is delivered; an empty list hides the loader and sends
        // nothing else.
        if (geocodeResult != null && geocodeResult.getGeocodeAddressList().size() > 0)
            mViewCallback.onBindGeoLocation(geocodeResult.getGeocodeAddressList().get(0));
    }

    @Override
    public void onDestroy() {

    }
}
