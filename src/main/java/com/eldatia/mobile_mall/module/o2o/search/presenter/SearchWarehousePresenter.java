/*
 * Searches warehouses near the stored location, page by page, for a keyword and feeds the results
 * to a warehouse list view. getFirstDatas resets paging and snapshots the location and keyword,
 * getMoreDatas advances the page, and both post through getNearShop. The answer arrives as an
 * EventBus event under GET_NEAR_BUSINESS, so onCreate must register this presenter first. Pages
 * count from 0 here but are sent from 1. getCloseStoreData separately asks for the status of
 * listed warehouses, writes it into those list items and then tells the view to redraw.
 */
package com.eldatia.mobile_mall.module.o2o.search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.o2o.search.view.ISearchWarehouseView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.o2o_entity.order_entity.StatusListInfo;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseListBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职    责：搜索仓
 */
public class SearchWarehousePresenter extends BasePresenter<ISearchWarehouseView> {

    /**
     * This tag is shared by the request handler and both subscribers below; the payload type
     * decides which of them receives an event.
     */
    private final String GET_NEAR_BUSINESS = "search_warehouse_list_has_products";
    String latitude;
    String longitude;
    String mCity;
    String mStrKey;
    /**
     * When false, getNearShop skips the full-page loading view; the fragment turns it off only
     * around pull gestures.
     */
    private boolean mIsShowLoading = true;

    /**
     * 当前分页
     */
    int mCurrentPage;
    /**
     * 每页大小
     */
    public static final int PAGE_SIZE = 20;

    public SearchWarehousePresenter(Context context, ISearchWarehouseView view) {
        super(context, view);
    }


    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    /*************************************************
     *
     * 请求第一页
     *
     */
    public void getFirstDatas(String strKey) {
        // Pages are zero-based, and the view treats page 0 as the first page and clears its list
        // on it.
        mCurrentPage = 0;
        latitude = String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude"));
        longitude = String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude"));
        mCity = ConfigOperation.getInstance().getTinyDB().getString("common_city");
        mStrKey = strKey;
        getNearShop();
    }

    public void getMoreDatas() {
        mCurrentPage++;
        getNearShop();
    }


    /*************************************************
     *
     * 搜索综合仓列表
     *
     */
    private void getNearShop() {
        if (mIsShowLoading)
            mViewCallback.showPageLoadingView();

        Map<String, String> parms = new HashMap<>();
        // Converts the zero-based page to the server's one-based number: page 0 is sent as "1" and
        // page 2 as "3".
        parms.put("startPage", String.valueOf(mCurrentPage + 1));
        parms.put("pageSize", String.valueOf(PAGE_SIZE));
        parms.put("longitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude")));
        parms.put("latitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude")));
        parms.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        parms.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        parms.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));
        // Replaces the city just read from storage with the one cached by getFirstDatas, so later
        // pages keep using the city from when the search started.
        parms.put("city", mCity);
        // An empty keyword leaves out queryString entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(mStrKey)) {
            parms.put("queryString", mStrKey);
        }
        RestUtils.post(context, "https://s1.shop.example/search/api/h1/integratedWarehouse/search", parms,
                generateHandler(WarehouseListBean.class, GET_NEAR_BUSINESS, context));
    }

    @Subscriber(tag = GET_NEAR_BUSINESS)
    public void onWarehouseListEvent(WarehouseListBean entity) {
        mViewCallback.hidePageLoadingView();
        List<WarehouseListEntity.WarehouseItemInfo> data = entity.getData();
        ((ISearchWarehouseView) mViewCallback).setBusinessListData(data, mCurrentPage);
    }



    @Subscriber(tag = GET_NEAR_BUSINESS)
    public void onNearBusinessError(ErrorEntity entity) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, entity.getDesc());
        // The view receives the failed page number before it is stepped back, and page 0 stays 0.
        // A failed page 2 leaves 1, so the next getMoreDatas requests page 2 again.
        mViewCallback.setBusinessListFail(mCurrentPage);
        if (mCurrentPage > 0) {
            mCurrentPage--;
        }
    }

    public boolean ismIsShowLoading() {
        return mIsShowLoading;
    }

    public void setmIsShowLoading(boolean mIsShowLoading) {
        this.mIsShowLoading = mIsShowLoading;
    }

    public void getCloseStoreData(final List<WarehouseListEntity.WarehouseItemInfo> list) {
        JSONObject obj = new JSONObject();
        JSONArray ja = new JSONArray();
        // The request body is {"shopIds": [...]} with each listed warehouse id in list order.
        for (int i = 0, s = list.size(); i < s; i++) {
            ja.put(list.get(i).getWarehouseId());
        }
        try {
            obj.put("shopIds", ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkRestUtils.postJsonString(context, "https://app.shop.example/mallapi//api/mallshopbusinesstime/v1/statusList", obj.toString(), new GenericsCallback<StatusListInfo>() {
            @Override
            public void onSuccess(StatusListInfo response, int id) {
                try {
                    // The response data is read as a JSON object keyed by warehouse id, each value
                    // a JSON text holding a "status" field.
                    JSONObject stautResult = new JSONObject(response.getData());
                    Iterator<String> statusIterator = stautResult.keys();
                    while (statusIterator.hasNext()) {
                        String key = statusIterator.next().toString();
                        String value = stautResult.getString(key);
                        JSONObject oValue = new JSONObject(value);
                        String status = oValue.getString("status");
                        // Only the first item with a matching id gets the status; items the
                        // response does not name keep their old status.
                        for (int i = 0, s = list.size(); i < s; i++) {
                            if (list.get(i).getWarehouseId().equals(key)) {
                                list.get(i).setStatus(status);
                                break;
                            }
                        }
                    }
                    // The view is told to redraw only after all statuses are written. A
                    // JSONException stops the loop and skips this call, leaving the statuses set
                    // so far in place.
                    mViewCallback.onNotifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, so statuses stay as they were.
            @Override
            public void onError(Call call, ErrorEntity e, int id) {

            }
        });
    }
}
