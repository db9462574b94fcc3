/*
 * Loads pages of wholesale products for a warehouse shop from the search service and feeds them to
 * IShopAllProductsView. getFirstData stores the caller's filters and resets to page 1, and
 * getMoreDatas moves one page forward. Both end in getProducts, which merges the saved location
 * with the filters into one JSON body. Results come back through the two onGetProductsEvent
 * overloads: success shows the list and, on page 1, the filter options. Failure reports the page
 * that failed and steps the counter back so the next load-more retries it.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IShopAllProductsView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WholesaleProductPresenter extends BasePresenter<IShopAllProductsView> {
    /**
     * The page currently requested or shown, counted from 1. It is changed before a request and
     * rolled back on failure.
     */
    public int mCurrentPage = 1;
    public static final String COMMODITY_TAG = "search_wholesale_product_in_warehouse_tag";
    public static final int PAGE_SIZE = 20;
    /**
     * The caller's filters, kept between pages so load-more repeats the same search. They are
     * merged after the fixed fields, so a key such as pageSize here overrides the default.
     */
    private Map<String, Object> mFilterMap;
    /**
     * When false, page loads happen without the full-page loader, e.g. for pull-to-refresh or
     * load-more.
     */
    private boolean mIsShowLoad = true;

    public WholesaleProductPresenter(Context context, IShopAllProductsView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels requests tied to this context, so a late reply does not reach a destroyed view.
        OkRestUtils.cancelRequestHandleByContext(context);
    }

    /**
     * Storing the map by reference means later changes by the caller also affect the next
     * load-more.
     */
    public void getFirstData(Map<String, Object> filterMap) {
        mFilterMap = filterMap;
        mCurrentPage = 1;
        getProducts();
    }

    /**
     * The increment happens before the request. If it fails, onGetProductsEvent(ErrorEntity)
     * undoes it, so going from 2 to 3 and failing leaves the counter at 2.
     */
    public void getMoreDatas() {
        mCurrentPage++;
        getProducts();
    }

    private void getProducts() {
        if (mIsShowLoad)
            mViewCallback.showPageLoadingView();

        Map<String, Object> map = new HashMap<>();
        map.put("startPage", "" + mCurrentPage);
        map.put("pageSize", PAGE_SIZE + "");
        map.put("searchType", "2");
        map.put("saleType", "11");
        map.put("longitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude") +
                "");
        map.put("latitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude") +
                "");
        map.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        map.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        map.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));

        if (mFilterMap != null) map.putAll(mFilterMap);

        // the filter list is sent as a JSON array, everything else as plain values
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                if ("filterList".equals(entry.getKey())) {
                    // The filter list is serialized with Gson and parsed back into a JSONArray, so
                    // it is sent as a nested array instead of a quoted string.
                    JSONArray jsonArray = new JSONArray(GsonUtils.parseToString(entry.getValue()));
                    jsonObject.put(entry.getKey(), jsonArray);
                } else
                    jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // An entry that cannot be converted is left out, and the request is still sent
                // with the other fields.
                e.printStackTrace();
            }
        }
        OkRestUtils.postJsonString(context, "https://s1.mall.example/search/api/h1/commodity/searchByShop",
                jsonObject.toString(), new GenericsCallback<ProductAndFilterListEntity>() {
                    @Override
                    public void onError(Call call, ErrorEntity e, int id) {
                        onGetProductsEvent(e);
                    }

                    @Override
                    public void onSuccess(ProductAndFilterListEntity response, int id) {
                        onGetProductsEvent(response);
                    }
                });
    }

    /**
     * Filter options are replaced only on page 1, so paging does not reset the filter UI. A reply
     * without data is handled as a failure.
     */
    public void onGetProductsEvent(ProductAndFilterListEntity bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        if (bean.getData() != null) {
            mViewCallback.setProductList(bean.getData().getCommodityList(), mCurrentPage);
            if (mCurrentPage == 1)
                mViewCallback.setFilterData(bean.getData().getFilterList());
        } else onGetProductsEvent(new ErrorEntity());
    }

    public void onGetProductsEvent(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // The view is told which page failed before the counter is rolled back.
        mViewCallback.setProductListFail(mCurrentPage);
        mCurrentPage--;
        // Clamps at 1, so a failed first page (1 becomes 0) stays on page 1 rather than going to
        // 0.
        if (mCurrentPage <= 1) mCurrentPage = 1;
    }

    public void setmIsShowLoad(boolean isShowLoad) {
        mIsShowLoad = isShowLoad;
    }
}
