/*
 * Loads a paged list of nearby shops for the current category and location, and keeps the view in
 * step with location, address and unread-message events. onCreate must run first: it registers
 * with the event bus and fetches the config store that every request reads its coordinates,
 * province, city and receiver from. loadFirstPage resets to page 1, shows the cached place name
 * and starts a location fix. The fix callback stores the result and calls actionLoadData, whose
 * reply comes back on the bus under TAG_GET_WAREHOUSE_LIST. mCurrentPage is shared by loading,
 * result binding and error rollback.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.mall_owner.index.view.IO2oIndexView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.MessageBean;
import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.utils.ext.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家列表
 */
public class MallerPresenter extends BasePresenter<IO2oIndexView> implements LocationUtils.LocationCallbackV2 {

    /**
     * Event-bus tag under which generateHandler delivers the list reply. Both subscribers below
     * listen on it, one taking a MallListEntity and the other an ErrorEntity.
     */
    private final String TAG_GET_WAREHOUSE_LIST = "tag_get_mall_list";

    /**
     * Assigned in onCreate; every method that reads or writes TinyDB depends on it, so none of
     * them may run before onCreate.
     */
    private ConfigOperation mConfigOperation;

    /** 当前分类 */
    private String mCategoryId;

    public MallerPresenter(Context context, IO2oIndexView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        mConfigOperation = ConfigOperation.getInstance();
    }

    /**
     * Sent as pageSize with every list request.
     */
    public final int PAGE_SIZE = 10;
    
    /**
     * 当前页
     */
    private int mCurrentPage = 1;
    
    /**
     * Overrides the page number used by the next actionLoadData and by the page-1 checks in the
     * result handlers.
     */
    public void setCurrentPage(int currentPage) {
        this.mCurrentPage = currentPage;
    }

    /**
     * If both cached coordinates are empty, the view gets onLocateError and nothing is loaded.
     * Otherwise it optionally shows the dialog and clears the view, resets to page 1, and labels
     * the location with the cached street, or the area when no street is stored. It then starts a
     * location fix whose callback performs the actual load.
     */
    public void loadFirstPage(boolean showDialog) {

        if (StringUtils.isEmpty(mConfigOperation.getTinyDB().getString("common_latitude")) && StringUtils.isEmpty(mConfigOperation.getTinyDB().getString("common_lontitude"))) {
            onLocationError("");
            return;
        }

        if (showDialog) {
            mViewCallback.showLoadingDialog();
            mViewCallback.onCleanView();
        }
        // Reset before the load so onGetWarehouseList passes true for isCleanMallList when this
        // reply arrives.
        mCurrentPage = 1;
        if (StringUtils.isEmpty(mConfigOperation.getTinyDB().getString("common_street"))) {
            mViewCallback.onBindLocation(mConfigOperation.getTinyDB().getString("common_area"));
        } else {
            mViewCallback.onBindLocation(mConfigOperation.getTinyDB().getString("common_street"));
        }
        LocationUtils.getInstance().startLocation(MallerPresenter.this);
    }

    /**
     * The page is advanced before loading; if the request fails, onGetWarehouseError steps it
     * back. Example: page 3 fails, the page returns to 2, and the next loadMoreData asks for 3
     * again.
     */
    public void loadMoreData() {
        mCurrentPage++;
        setCategoryId(mCategoryId);
        actionLoadData();
    }

    public void setCategoryId(String categoryId){
        this.mCategoryId = categoryId;
    }

    /**
     * Builds the query from mCategoryId, mCurrentPage and the stored location; isUseLocation falls
     * back to "0" when nothing is stored. The reply arrives later on the event bus through
     * generateHandler, not as a return value.
     */
    public void actionLoadData() {
        Map<String, String> map = new HashMap<>();
        map.put("categoryNo1MobileArray", this.mCategoryId);
        map.put("startPage", String.valueOf(mCurrentPage));	//分页起始页码
        map.put("pageSize", String.valueOf(PAGE_SIZE));			//分页个数
        map.put("latitude", mConfigOperation.getTinyDB().getString("common_latitude"));	 // 纬度
        map.put("longitude", mConfigOperation.getTinyDB().getString("common_lontitude"));	 // 经度
        map.put("receiverId", mConfigOperation.getTinyDB().getString("common_receiver_id"));	 // 地址
        map.put("isUseLocation", StringUtils.isEmpty(mConfigOperation.getTinyDB().getString("common_is_use_location")) ? "0" : mConfigOperation.getTinyDB().getString("common_is_use_location"));// 是否使用定位地址
        map.put("province", mConfigOperation.getTinyDB().getString("common_province")); //省份
        map.put("city", mConfigOperation.getTinyDB().getString("common_city")); //城市


        RestUtils.post(context, "https://s1.mall.example/search/api/v1/periphery/index", map,
                generateHandler(MallListEntity.class, TAG_GET_WAREHOUSE_LIST, context));
    }


    /**
     * Unregisters so bus events stop reaching this presenter and its view once destroyed; it pairs
     * with the register in onCreate.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only result code "000" with a non-null data body binds shops and receiver info; any other
     * reply shows the empty state. isCleanMallList is true only while on page 1.
     */
    @Subscriber(tag = TAG_GET_WAREHOUSE_LIST)
    public void onGetWarehouseList(final MallListEntity mallListEntity) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.finishRefresh();
        if (mallListEntity != null && "000".equals(mallListEntity.getResult())) {
            MallListEntity.DataBean dataBean = mallListEntity.getData();
            if (dataBean != null) {
                mViewCallback.bindWarehouseInfo(dataBean, 1 == mCurrentPage);
                mViewCallback.onBindReceiverInfo(dataBean.getReceiverInfo());
            } else {
                mViewCallback.onEmptyWarehouse();
            }
        } else {
            mViewCallback.onEmptyWarehouse();
        }

    }

    /**
     * Example: an error on page 1 shows onLoadError, and the page drops to 0 and is clamped back
     * to 1. An error on page 4 only shows the toast, and the page becomes 3.
     */
    @Subscriber(tag = TAG_GET_WAREHOUSE_LIST)
    public void onGetWarehouseError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.finishRefresh();
        if (errorEntity != null){
            mViewCallback.showToast(errorEntity.getDesc());
        }

        // Only a failing first page switches the view to its load-error state; later pages get
        // just the toast.
        if (mCurrentPage <= 1) {
            mViewCallback.onLoadError();
        }

        mCurrentPage--;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }

    /**
     * A fix with a POI name updates the label and stores longitude, latitude, province, city and
     * district before loading. Both login branches set common_is_use_location to "0", and a
     * logged-in user also has the stored receiver id cleared.
     */
    @Override
    public void onLocationCallback(AMapLocation aMapLocation) {
        // A fix without a POI name is not stored; the list loads with the cached coordinates.
        if (aMapLocation == null || TextUtils.isEmpty(aMapLocation.getPoiName())) {
            actionLoadData();
            return;
        }
        mViewCallback.onBindLocation(aMapLocation.getPoiName());
        mConfigOperation.getTinyDB().putDouble("common_lontitude", aMapLocation.getLongitude());
        mConfigOperation.getTinyDB().putDouble("common_latitude", aMapLocation.getLatitude());
        mConfigOperation.getTinyDB().putString("common_province", aMapLocation.getProvince());
        mConfigOperation.getTinyDB().putString("common_city", aMapLocation.getCity());
        mConfigOperation.getTinyDB().putString("common_area", aMapLocation.getDistrict());
        if (UserOperation.getInstance().isUserLogin()) {
            mConfigOperation.getTinyDB().putString("common_is_use_location", "0");
            mConfigOperation.getTinyDB().putString("common_receiver_id", "");
            actionLoadData();

        } else {
            mConfigOperation.getTinyDB().putString("common_is_use_location", "0");
            actionLoadData();
        }
    }

    /**
     * Also called by loadFirstPage with an empty message when no coordinates are cached; the
     * message is not passed on, and the view only gets onLocateError.
     */
    @Override
    public void onLocationError(String errorMsg) {
        mViewCallback.onLocateError();
    }

    /**
     * Stops the shared LocationUtils instance started in loadFirstPage.
     */
    public void stopLocate(){
        LocationUtils.getInstance().stopLocation();
    }

    /**
     * Resets to page 1, clears the view, shows the chosen address and loads with whatever location
     * is currently stored; no new location fix is started.
     */
    @Subscriber(tag = "tag_choose_map_address")
    public void onChangeAddress(String address) {
        mCurrentPage = 1;
        mViewCallback.showLoadingDialog();
        mViewCallback.onCleanView();
        mViewCallback.onBindLocation(address);
        actionLoadData();
    }

    /**
     * Any message on this tag only turns on the unread dot; its content is not read.
     */
    @Subscriber(tag = "UNREAD_MESSAGE")
    public void onUnreadMessage(MessageBean mb) {
        mViewCallback.showUnreadDot();
    }

    /**
     * Stores the category for the next actionLoadData; no request is sent from here.
     */
    public void setCurrentCategory(String categoryNo) {
        mCategoryId = categoryNo;
        setCategoryId(categoryNo);
    }
}
