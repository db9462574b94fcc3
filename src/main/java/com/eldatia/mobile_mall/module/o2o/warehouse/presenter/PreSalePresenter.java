/*
 * Loads a shop's products page by page from a search endpoint and hands each page or failure to
 * the pre-sale view. loadFirstPage and loadMoreData set mCurrentPage and then call actionLoadData.
 * That method builds a JSON body from the page, fixed search values, shopId and the location
 * stored in TinyDB, and posts it. The reply arrives on the EventBus tag COMMODITY_TAG at one of
 * the two onGetProductsEvent overloads. The bus registration is made in onCreate and removed in
 * onDestroy, and setShopId should be called before the first load.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IPreSaleView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreSalePresenter extends BasePresenter<IPreSaleView> {

    /**
     * One-based page number sent as startPage; the handlers read it to tell a first page from a
     * later one.
     */
    private int mCurrentPage = 1;
    public static final String COMMODITY_TAG = "pre_sale_tag";
    private String shopId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public PreSalePresenter(Context context, IPreSaleView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    /**
     * Sets the page directly, so the next loadMoreData asks for this value plus one.
     */
    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    public void loadFirstPage(boolean isShowDialog) {
        // Without the flag the view keeps its current content and no loading view is shown, while
        // the list still restarts at page 1.
        if (isShowDialog) {
            mViewCallback.showPageLoadingView();
            mViewCallback.onCleanView();
        }
        mCurrentPage = 1;
        actionLoadData();
    }

    public void loadMoreData() {
        // The page is advanced before the request, and the error handler moves it back, so the
        // next call asks for the failed page again.
        mCurrentPage++;
        actionLoadData();
    }

    public void actionLoadData() {
        Map<String, String> paramsMap = new HashMap<>();
        // Every value, including page and page size, is sent as a JSON string; for page 3 the body
        // holds "startPage":"3".
        paramsMap.put("startPage", mCurrentPage+"");
        paramsMap.put("pageSize", "20");
        paramsMap.put("searchType","2");
        paramsMap.put("saleType","9");
        // If shopId was never set, the value is null, and org.json leaves that key out of the
        // body.
        paramsMap.put("shopId",shopId);
        // Location is read from TinyDB on every call, so each page uses the latest stored values.
        paramsMap.put("longitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude")));
        paramsMap.put("latitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude")));
        paramsMap.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        paramsMap.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        paramsMap.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));
        JSONObject dataJson = new JSONObject();
        for (Map.Entry<String, String> item : paramsMap.entrySet()) {
            try {
                dataJson.put(item.getKey(), item.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RestUtils.postJSONStringV2(context,
                "https://s1.mall.example/search/api/h1/commodity/searchByShop",
            dataJson.toString(),
            generateHandler(ProductAndFilterListEntity.class, COMMODITY_TAG,
                context));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ProductAndFilterListEntity bean) {
        mViewCallback.finishRefresh();
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        // A reply without data shows the empty state instead of binding a list. The second
        // argument tells the view whether this reply is page 1.
        if (bean.getData() != null) {
            mViewCallback.bindPreSellData(bean.getData().getCommodityList(),1 == mCurrentPage);
        } else {
            mViewCallback.onEmptyWarehouse();
        }

    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ErrorEntity bean) {
        // Moves the page back only when it is above 1, so a failed first page stays at 1 and a
        // failed page 4 returns to 3.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        mViewCallback.hidePageLoadingView();
        mViewCallback.finishRefresh();
        mViewCallback.onLoadError();
    }

}
