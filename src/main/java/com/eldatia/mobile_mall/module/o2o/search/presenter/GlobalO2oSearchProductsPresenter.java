/*
 * Loads paged product search results with filters and passes them to a product list view.
 * getFirstData stores the filter map and resets to page 1, and getMoreDatas advances the page.
 * Both go through getProducts, which merges stored location fields with the filters into one JSON
 * body and posts it. The response comes back as an EventBus event under COMMODITY_TAG and reaches
 * one of the two onGetProductsEvent overloads by its type, so onCreate must register this
 * presenter before any request. An address-change event asks the view to reload.
 */
package com.eldatia.mobile_mall.module.o2o.search.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.o2o.search.view.IGlobalSearchWarehouseProductListView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalO2oSearchProductsPresenter extends BasePresenter<IGlobalSearchWarehouseProductListView> {

    public static final String COMMODITY_TAG = "category_search__warehouse_product_tag";

    /**
     * Rows requested per page.
     */
    public static final int PAGE_SIZE = 20;
    //页码，默认是1
    public int mCurrentPage = 1;
    private Map<String, Object> mFilterMap;


    /**
     * When false, getProducts skips the full-page loading view; the flag is read at the start of
     * each request.
     */
    private boolean mIsShowLoad = true;

    public GlobalO2oSearchProductsPresenter(Context context, IGlobalSearchWarehouseProductListView callBackView) {
        super(context, callBackView);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initModel() {
        mFilterMap = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void getFirstData(Map<String, Object> filterMap) {
        // The new filters replace the previous ones rather than merging with them, so a filter
        // left out here is dropped from later pages too.
        mFilterMap = filterMap;
        mCurrentPage = 1;
        getProducts();
    }


    public void getMoreDatas() {
        mCurrentPage++;
        getProducts();
    }


    private void getProducts() {
        if (mIsShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, Object> parms = new HashMap<>();
        parms.put("startPage", mCurrentPage + "");
        parms.put("pageSize", PAGE_SIZE + "");
        parms.put("longitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude")));
        parms.put("latitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude")));
        parms.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        parms.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        parms.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));
        // Filter entries are added after the location fields, so a filter key with the same name
        // replaces the stored value.
        if (mFilterMap != null) {
            parms.putAll(mFilterMap);
        }
        JSONObject obj = new JSONObject();
        for (Map.Entry m : parms.entrySet()) {
            try {
                // filterList is serialized with Gson and embedded as a JSON array rather than a
                // string, and every other value goes in as is. A JSONException skips only that
                // key.
                if ("filterList".equals(m.getKey())) {
                    JSONArray ja = new JSONArray(GsonUtils.parseToString(m.getValue()));
                    obj.put((String) m.getKey(), ja);
                }else{
                    obj.put((String) m.getKey(), m.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RestUtils.postJSONStringV2(context, "https://s1.shop.example/search/api/h1/commodity/search", obj.toString(), generateHandler(ProductAndFilterListEntity.class, COMMODITY_TAG, context));
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ProductAndFilterListEntity entity) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        // A response without data is handled as an error through the ErrorEntity overload, which
        // also steps the page back.
        if (entity.getData() != null) {
            mViewCallback.setProductList(entity.getData().getCommodityList(), mCurrentPage);
            // Filter options are sent to the view only with the first page, so loading more keeps
            // the filters already shown.
            if (mCurrentPage == 1) {
                mViewCallback.setFilterListData(entity.getData().getFilterList());
            }

        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ErrorEntity entity) {
        mViewCallback.hidePageLoadingView();
        // Result "1" shows the empty tip with the error entity; any other result reports a failed
        // page.
        if ("1".equals(entity.getResult())) {
            mViewCallback.showEmptyTip(entity);
        } else {
            mViewCallback.setProductListFail(mCurrentPage);
        }

        // Steps back the page that failed, never below 1. A failed page 3 leaves 2, so the next
        // getMoreDatas asks for 3 again, and a failed page 1 stays 1.
        mCurrentPage--;
        mCurrentPage = mCurrentPage <= 1 ? 1 : mCurrentPage;
    }


    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

    /**
     * 当定位改变时
     */
    @Subscriber(tag = "tag_choose_map_address")
    public void onChangeAddress(String str) {
        mViewCallback.reloadWhenChangeAddress();
    }
}
