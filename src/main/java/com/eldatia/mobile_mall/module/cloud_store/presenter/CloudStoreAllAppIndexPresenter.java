/*
 * Loads the paged store list for the all-app index screen, keyed by location and category, and
 * passes the results to the view. The location lives in the shared TinyDB store. loadFirstPage
 * reads the cached coordinates and place name and then starts a location fix. onLocationCallback
 * stores any fix that has a POI name before calling actionLoadData. actionLoadData builds each
 * request from mCurrentPage, mCategoryId, key, type and the stored location, so these must be set
 * beforehand. The presenter also listens on EventBus for a chosen map address and for unread
 * messages, registering in onCreate and unregistering in onDestroy.
 */
package com.eldatia.mobile_mall.module.cloud_store.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.cloud_store.view.ICloudStoreAllAppIndexView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.common_entity.MessageBean;
import com.torsanix.model.mall_entity.CloudStoreAllAppIndexMallListEntity;
import com.torsanix.utils.ext.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class CloudStoreAllAppIndexPresenter extends BasePresenter<ICloudStoreAllAppIndexView> implements
        LocationUtils.LocationCallbackV2 {
    /**
     * Page size sent with every request; this list uses 10, while DirectProductPresenter uses 20.
     */
    public final int PAGE_SIZE = 10 ;
    /**
     * Page index starting at 1; it is raised before a load-more request and stepped back when that
     * request fails.
     */
    private int mCurrentPage = 1 ;
    private ConfigOperation mConfigOperation;
    private String mCategoryId ;
    private String key ;
    private String type ;
    public CloudStoreAllAppIndexPresenter(Context context, ICloudStoreAllAppIndexView viewCallback) {
        super(context, viewCallback);
    }
    @Override
    public void onCreate() {
        EventBus.getDefault().register(this) ;
        mConfigOperation = ConfigOperation.getInstance() ;
    }

    public void setCurrentPage(int currentPage){
        mCurrentPage = currentPage ;
    }
    public void loadFirstPage(boolean isShowLoading){
        String lat = mConfigOperation.getTinyDB().getString("common_latitude");
        String lon = mConfigOperation.getTinyDB().getString("common_lontitude");
        // A location error is reported, and no fix is started, only when both cached coordinates
        // are missing; one present coordinate is enough to continue.
        if (StringUtils.isEmpty(lat) && StringUtils.isEmpty(lon)) {
            onLocationError("");
            return;
        }

        if (isShowLoading){
            mViewCallback.showLoadingDialog();
            mViewCallback.onCleanView();
        }
        mCurrentPage = 1 ;
        String locationName = "" ;
        // The street name is preferred for display, falling back to the district when the street
        // is empty.
        if (StringUtils.isEmpty(mConfigOperation.getTinyDB().getString("common_street"))){
            locationName = mConfigOperation.getTinyDB().getString("common_area");
        }else{
            locationName = mConfigOperation.getTinyDB().getString("common_street");
        }
        mViewCallback.onBindLocation(locationName);
        // No request is sent here. The list is loaded from onLocationCallback, with the cached
        // coordinates when the fix carries no POI name.
        LocationUtils.getInstance().startLocation(this);
    }
    public void loadMoreData(){
        // The page is raised before the request, and onError undoes the increase if the request
        // fails.
        mCurrentPage ++ ;
        setCategoryId(mCategoryId);
        actionLoadData();
    }
    public void setCategoryId(String category){
        mCategoryId = category ;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void actionLoadData(){
        HashMap<String, String> map = new HashMap<>();
        map.put("categoryNo1MobileArray",mCategoryId);
        map.put("startPage",String.valueOf(mCurrentPage));
        map.put("pageSize",String.valueOf(PAGE_SIZE));
        map.put("latitude", mConfigOperation.getTinyDB().getString("common_latitude"));
        map.put("longitude",mConfigOperation.getTinyDB().getString("common_lontitude"));
        map.put("province",mConfigOperation.getTinyDB().getString("common_province"));
        map.put("city",mConfigOperation.getTinyDB().getString("common_city"));
        // The search text is sent only when it is non-empty, so a null or empty key lists without
        // a query.
        if (!TextUtils.isEmpty(key))
        {
            map.put("queryString",key);
        }
        String url="";
        // type chooses the endpoint: "1" selects the all-app index and "2" the warehouse index.
        if (TextUtils.equals("1",type)) {
            url = "https://s1.mall.example/search/api/v1/cloudstore/allAppIndex";
        }else if (TextUtils.equals("2",type))
        {
            url = "https://s1.mall.example/search/api/v1/cloudstore/warehouseAppIndex";
        }
        OkRestUtils.postJson(context, url,
                map, new GenericsV2Callback<CloudStoreAllAppIndexMallListEntity>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.finishRefresh();
                if (null != errorEntity){
                    mViewCallback.showToast(errorEntity.getDesc());
                }
                // The error layout is shown only for a failed first page; a failed later page
                // keeps what is already on screen.
                if (mCurrentPage <= 1){
                    mViewCallback.onLoadError();
                }
                // Stepping back lets the next load-more retry the same page: a failed page 3
                // returns the counter to 2, and a failed page 1 drops it to 0, which is clamped
                // back to 1.
                mCurrentPage -- ;
                if (mCurrentPage <= 1){
                    mCurrentPage = 1 ;
                }
            }

            @Override
            public void onSuccess(Result<CloudStoreAllAppIndexMallListEntity> mallListEntityResult, int id) {
                mViewCallback.hideLoadingDialog() ;
                mViewCallback.finishRefresh();
                if (null != mallListEntityResult && null != mallListEntityResult.getData()){
                    CloudStoreAllAppIndexMallListEntity mallListEntity = mallListEntityResult.getData();
                    if (null != mallListEntity){
                        // The second argument tells the view whether this is page 1, so the view
                        // can replace its list instead of appending to it.
                        mViewCallback.bindWarehouseInfo(mallListEntity,1 == mCurrentPage);
                    }else{
                        mViewCallback.onEmptyWarehouse();
                    }
                }else{
                    mViewCallback.onEmptyWarehouse();
                }
            }
        }) ;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this) ;
    }

    @Override
    public void onLocationCallback(AMapLocation aMapLocation) {
        // Only a fix with a POI name updates the display and the stored location; otherwise the
        // list is loaded from whatever coordinates are already cached.
        if (null != aMapLocation && !TextUtils.isEmpty(aMapLocation.getPoiName())) {
            String address = aMapLocation.getPoiName();
            mViewCallback.onBindLocation(address);
            //保存位置信息
            mConfigOperation.getTinyDB().putDouble("common_lontitude", aMapLocation.getLongitude());
            mConfigOperation.getTinyDB().putDouble("common_latitude", aMapLocation.getLatitude());
            mConfigOperation.getTinyDB().putString("common_province", aMapLocation.getProvince());
            mConfigOperation.getTinyDB().putString("common_city", aMapLocation.getCity());
            mConfigOperation.getTinyDB().putString("common_area", aMapLocation.getDistrict());
            // Both branches set common_is_use_location to "0"; only a logged-in user also has
            // common_receiver_id cleared.
            if (UserOperation.getInstance().isUserLogin()) {
                mConfigOperation.getTinyDB().putString("common_is_use_location", "0");
                mConfigOperation.getTinyDB().putString("common_receiver_id", "");
                actionLoadData();
            } else {
                //未登录
                mConfigOperation.getTinyDB().putString("common_is_use_location", "0");
                actionLoadData();
            }
        } else {
            actionLoadData();
        }
    }

    @Override
    public void onLocationError(String msg) {
        mViewCallback.onLocateError();
    }

    public void stopLocate(){
        LocationUtils.getInstance().stopLocation();
    }

    @Subscriber(tag = "tag_choose_map_address")
    public void onChangeAddress(String address) {
        mCurrentPage = 1;
        mViewCallback.showLoadingDialog();
        mViewCallback.onCleanView();
        mViewCallback.onBindLocation(address);
        actionLoadData() ;
    }
    @Subscriber(tag = "UNREAD_MESSAGE")
    public void onUnreadMessage(MessageBean messageBean){
        mViewCallback.showUnreadDot();
    }

    public void setCurrentCategory(String currentCategory) {
        this.mCategoryId = currentCategory;
        setCategoryId(currentCategory);
    }
}
