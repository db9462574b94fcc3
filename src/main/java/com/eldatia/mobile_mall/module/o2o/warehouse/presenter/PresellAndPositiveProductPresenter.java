/*
 * Fetches product pages for a promotion search, merging caller-supplied filters into a JSON body,
 * and hands results, filter options or failures to the shop products view. getFirstData stores the
 * filter map and resets the page, and getMoreDatas advances it. Both then call getProducts, which
 * posts through OkRestUtils with a callback that calls the two onGetProductsEvent overloads
 * directly rather than through the bus. mCurrentPage is shared between the request and the
 * handlers, which move it back on failure. onDestroy unregisters from the bus and cancels pending
 * requests made with this context.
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

public class PresellAndPositiveProductPresenter extends BasePresenter<IShopAllProductsView> {

    public static final String COMMODITY_TAG = "48h_product_in_warehouse_tag";
    public static final int PAGE_SIZE = 20;
    /**
     * Public and one-based. The handlers read it when the reply arrives, so the view is told
     * whatever page is current at that moment.
     */
    public int mCurrentPage = 1;//现在的page
    /**
     * Kept after getFirstData so that later pages repeat the same filters.
     */
    private Map<String, Object> mFilterMap;
    /**
     * Only decides whether the loading view is shown; both handlers hide it regardless.
     */
    private boolean mIsShowLoad = true;

    public PresellAndPositiveProductPresenter(Context context, IShopAllProductsView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        OkRestUtils.cancelRequestHandleByContext(context);
    }

    /**
     * 第一页加载
     */
    public void getFirstData(Map<String, Object> map) {
        mFilterMap = map;
        mCurrentPage = 1;
        getProducts();
    }

    /**
     * 获得更多商品
     */
    public void getMoreDatas() {
        mCurrentPage++;
        getProducts();
    }

    /**
     * 加载数据
     **/
    private void getProducts() {
        if (mIsShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, Object> map = new HashMap<>();
        // Page number and size go out as JSON strings here.
        map.put("startPage", "" + mCurrentPage);
        map.put("pageSize", "" + PAGE_SIZE);
        map.put("longitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude")));
        map.put("latitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude")));
        map.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        map.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        map.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));
        // Filter entries are added last and replace any base key with the same name, so a filter
        // holding pageSize would override 20.
        if (mFilterMap != null) {
            map.putAll(mFilterMap);
        }
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> item : map.entrySet()) {
            try {
                // The filterList value is turned into JSON text by Gson and parsed back, so it is
                // sent as a nested array. If that text is not an array, the JSONException is
                // caught and the key is left out of the body.
                if ("filterList".equals(item.getKey())) {
                    JSONArray jsonArray = new JSONArray(GsonUtils.parseToString(item.getValue()));
                    jsonObject.put(item.getKey(), jsonArray);
                } else {
                    jsonObject.put(item.getKey(), item.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //V2接口
        OkRestUtils.postJsonString(context, "https://s1.mall.example/search/api/v2/commodity/searchByPromotion",
            jsonObject.toString(),
            new GenericsCallback<ProductAndFilterListEntity>() {
                @Override
                public void onError(Call call, ErrorEntity errMsg, int id) {
                    onGetProductsEvent(errMsg);
                }

                @Override
                public void onSuccess(ProductAndFilterListEntity response, int id) {
                    onGetProductsEvent(response);
                }
            });
    }

    public void onGetProductsEvent(ProductAndFilterListEntity bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        // A reply without data is treated as a failure and goes through the error handler, which
        // also moves the page back.
        if (bean.getData() != null) {
            mViewCallback.setProductList(bean.getData().getCommodityList(), mCurrentPage);
            // Filter options are refreshed only with the first page, so later pages keep the ones
            // already shown.
            if (mCurrentPage == 1) {
                mViewCallback.setFilterData(bean.getData().getFilterList());
            }
        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }

    public void onGetProductsEvent(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.setProductListFail(mCurrentPage);
        // Decrements and clamps at 1. A failure on page 3 leaves 2; a failure on page 1 gives 0,
        // which is reset to 1. Either way the next getMoreDatas asks for the failed page again.
        if (--mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }

    public void setmIsShowLoad(boolean isShowLoad) {
        mIsShowLoad = isShowLoad;
    }
}
