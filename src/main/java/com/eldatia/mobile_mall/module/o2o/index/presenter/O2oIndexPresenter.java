/*
 * Feeds the home page: it locates the device, stores that location in TinyDB, then requests a
 * paged warehouse list built from the stored values. It can also query the business status of each
 * shop. loadFirstPage starts location, and onLocationCallback saves the fields and calls
 * actionLoadData. Results arrive at the subscribers tagged TAG_GET_WAREHOUSE_LIST, which read
 * mCurrentPage to decide between a first-page bind, an empty state and end-of-list. mCurrentPage
 * is shared state: loadMoreData raises it before requesting and the error handler lowers it again.
 * onCreate must run first, because it sets mConfigOperation, which actionLoadData and
 * onLocationCallback use. getCloseStoreData uses its own callback and changes warehouse statuses
 * in place before asking the view to refresh.
 */
package com.eldatia.mobile_mall.module.o2o.index.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.o2o.index.view.IO2oIndexView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.MessageBean;
import com.torsanix.model.o2o_entity.order_entity.StatusListInfo;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;
import com.torsanix.utils.ext.ListUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：首页presenter,只负责请求数据和分发，不做其他逻辑处理
 */

public class O2oIndexPresenter extends BasePresenter<IO2oIndexView> implements LocationUtils.LocationCallbackV2 {

    private final String TAG_GET_WAREHOUSE_LIST = "tag_get_warehouse_list";

    /**
     * The page count is 1-based: the value 1 means a first page, which the view is told to bind
     * fresh.
     */
    private int mCurrentPage = 1;
    /**
     * Null until onCreate runs.
     */
    private ConfigOperation mConfigOperation;

    public O2oIndexPresenter(Context context, IO2oIndexView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        mConfigOperation = ConfigOperation.getInstance();
    }

    /**
     * With showDialog false, the old content stays on screen and no dialog appears. Loading waits
     * for the location callback; after onLocationError no request is sent.
     */
    public void loadFirstPage(boolean showDialog) {
        if (showDialog) {
            mViewCallback.showLoadingDialog();
            mViewCallback.onCleanView();
        }
        mCurrentPage = 1;
        LocationUtils.getInstance().startLocation(this);
    }


    /**
     * Lets the view set the page; the next loadMoreData then requests currentPage + 1.
     */
    public void setCurrentPage(int currentPage) {
        this.mCurrentPage = currentPage;
    }

    /**
     * Example: on page 2 this requests page 3. If that fails, the error handler returns the page
     * to 2, so a retry asks for page 3 again.
     */
    public void loadMoreData() {
        mCurrentPage++;
        actionLoadData();
    }

    /**
     * Every parameter is sent as a string, with a fixed page size of 10. The values come from keys
     * written by onLocationCallback or ChooseAddressPresenter.publishAddressChange.
     */
    public void actionLoadData() {
        Map<String, String> map = new HashMap<>();
        map.put("startPage", String.valueOf(mCurrentPage));
        map.put("pageSize", "10");
        map.put("latitude", mConfigOperation.getTinyDB().getString("common_latitude"));
        map.put("longitude", mConfigOperation.getTinyDB().getString("common_lontitude"));
        map.put("receiverId", mConfigOperation.getTinyDB().getString("common_receiver_id"));
        map.put("isUseLocation", mConfigOperation.getTinyDB().getString("common_is_use_location"));
        map.put("province",mConfigOperation.getTinyDB().getString("common_province"));
        map.put("city",mConfigOperation.getTinyDB().getString("common_city"));
        RestUtils.post(context, "https://s1.mall.example/search/api/h1/index", map,
                generateHandler(WarehouseListEntity.class, TAG_GET_WAREHOUSE_LIST,context));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    @Subscriber(tag = TAG_GET_WAREHOUSE_LIST)
    public void onGetWarehouseList(WarehouseListEntity warehouseListEntity) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.finishRefresh();
        // Only result "000" with non-null data is bound. A "000" with null data shows the empty
        // view whatever the page.
        if (warehouseListEntity != null && "000".equals(warehouseListEntity.getResult())) {
            WarehouseListEntity.WarehouseInfo data = warehouseListEntity.getData();
            if (data != null) {
                // The second argument is true only on page 1, which tells the view whether this is
                // the first page.
                mViewCallback.bindWarehouseInfo(data, 1 == mCurrentPage);
                mViewCallback.onBindReceiverInfo(data.getReceiverInfo());
            } else {
                mViewCallback.onEmptyWarehouse();
            }
        } else {
            // A null or non-"000" response on page 1 means no warehouses, and on a later page
            // means no more data. Example: page 3 failing this way calls onNoMoreData and
            // mCurrentPage stays 3, since only the error subscriber decrements.
            if (mCurrentPage == 1) {
                mViewCallback.onEmptyWarehouse();
            } else {
                mViewCallback.onNoMoreData();
            }
        }
    }

    @Subscriber(tag = TAG_GET_WAREHOUSE_LIST)
    public void onGetWarehouseError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.finishRefresh();
        // The toast is skipped for a null entity, but onLoadError always runs.
        if (errorEntity != null) {
            mViewCallback.showToast(errorEntity.getDesc());
        }
        mViewCallback.onLoadError();
        // Rolls back the page that failed so it is requested again; page 1 never drops to 0.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
    }


    @Override
    public void onLocationCallback(AMapLocation location) {
        // A fix counts only when it has a POI name; otherwise the dialog and refresh end without
        // any request.
        if (location != null && !TextUtils.isEmpty(location.getPoiName())) {
            mViewCallback.onBindLocation(location.getPoiName());
            mConfigOperation.getTinyDB().putDouble("common_lontitude", location.getLongitude());
            mConfigOperation.getTinyDB().putDouble("common_latitude", location.getLatitude());
            mConfigOperation.getTinyDB().putString("common_province", location.getProvince());
            mConfigOperation.getTinyDB().putString("common_city", location.getCity());
            mConfigOperation.getTinyDB().putString("common_area", location.getDistrict());
            // Both branches set the use-location flag to "0" and load. Only a logged-in user also
            // has the stored receiver id cleared, so the request sends an empty receiverId;
            // otherwise a previously stored id is sent.
            if(UserOperation.getInstance().isUserLogin()) {//登录时使用定位信息并清空收货地址id
                mConfigOperation.getTinyDB().putString("common_is_use_location", "0");
                mConfigOperation.getTinyDB().putString("common_receiver_id", "");
                actionLoadData();
            } else {
                mConfigOperation.getTinyDB().putString("common_is_use_location", "0");
                actionLoadData();
            }
        } else {
            mViewCallback.hideLoadingDialog();
            mViewCallback.finishRefresh();
        }
    }

    @Override
    public void onLocationError(String msg) {
        // Only notifies the view; no data request follows.
        mViewCallback.onLocateError();
    }

    public void stopLocate() {
        LocationUtils.getInstance().stopLocation();
    }


    /**
     * Reloads from page 1 using whatever TinyDB already holds, such as values written by
     * publishAddressChange, without locating again.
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
     * The message payload is not read; any such event just shows the dot.
     */
    @Subscriber(tag = "UNREAD_MESSAGE")
    public void onUnreadMessage(MessageBean data) {
        mViewCallback.showUnreadDot();
    }

    /** 
     * @Description: 查询各店铺营业状态
     * @param warehouseInfo
     * @return void
     */
    public void getCloseStoreData(final WarehouseListEntity.WarehouseInfo warehouseInfo) {
        // Collects the ids from the sub-warehouse list, if non-empty, then from the main list into
        // {"shopIds":[...]}. The main list is not null-checked.
        JSONObject object = new JSONObject();
        JSONArray shopIds = new JSONArray();
        if (!ListUtils.isEmpty(warehouseInfo.getSubWarehouseList())) {
            for (int i = 0; i < warehouseInfo.getSubWarehouseList().size(); i++) {
                shopIds.put(warehouseInfo.getSubWarehouseList().get(i).getWarehouseId());
            }
        }
        for (int i = 0; i < warehouseInfo.getWarehouseList().size(); i++) {
            shopIds.put(warehouseInfo.getWarehouseList().get(i).getWarehouseId());
        }

        // put with a non-null key and an array value does not throw here; the catch only satisfies
        // the checked exception.
        try {
            object.put("shopIds", shopIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty onError leaves all statuses unchanged and the view is not notified.
        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi//api/mallshopbusinesstime/v1/statusList", object.toString(), new GenericsCallback<StatusListInfo>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {

            }

            @Override
            public void onSuccess(StatusListInfo response, int id) {
                JSONObject jsonObject = null;
                try {
                    // The data is read as a JSON object keyed by warehouse id, and each value's
                    // text is parsed again for its "status". Example: {"12":{"status":"1"}} gives
                    // key "12" and status "1", which is set on every warehouse with id "12".
                    jsonObject = new JSONObject(response.getData());
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        String value = jsonObject.getString(key);
                        String status = new JSONObject(value).getString("status");
                        if (!ListUtils.isEmpty(warehouseInfo.getSubWarehouseList())) {
                            for (int i = 0; i < warehouseInfo.getSubWarehouseList().size(); i++) {
                                // Stops at the first match in each list, but an id present in both
                                // lists is updated in both.
                                if (warehouseInfo.getSubWarehouseList().get(i).getWarehouseId().equals(key)) {
                                    warehouseInfo.getSubWarehouseList().get(i).setStatus(status);
                                    break;
                                }
                            }
                        }
                        for (int i = 0; i < warehouseInfo.getWarehouseList().size(); i++) {
                            if (warehouseInfo.getWarehouseList().get(i).getWarehouseId().equals(key)) {
                                warehouseInfo.getWarehouseList().get(i).setStatus(status);
                                break;
                            }
                        }
                    }
                    // Called once after all keys. A JSONException leaves the earlier updates
                    // applied but skips this notification.
                    mViewCallback.onNotifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
