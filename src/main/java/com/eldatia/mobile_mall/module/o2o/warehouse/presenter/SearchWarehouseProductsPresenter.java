/*
 * Runs a paged product search for a warehouse screen, choosing the search URL from the searchType
 * filter, and passes pages, filter options or failures to the view. getFirstData stores the
 * filters and resets the page, and getMoreDatas advances it. getProducts builds the JSON body and
 * posts it with a callback that calls the onGetProductsEvent overloads directly. A
 * CsProductSearchBean can be stored separately; it is not part of the request and only feeds
 * getTitle. The bus registration is made in onCreate and removed in onDestroy.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.ISearchWarehouseProductListView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.cloud_shop_entity.CsProductSearchBean;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchWarehouseProductsPresenter extends BasePresenter<ISearchWarehouseProductListView> {

    public static final int PAGE_SIZE = 20;
    public int mCurrentPage = 1;//现在的page
    private CsProductSearchBean mParamBean;
    private Map<String, Object> mFilterMap;
    private boolean mIsShowLoad = true;

    public SearchWarehouseProductsPresenter(Context context, ISearchWarehouseProductListView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initModel() {
        // Gives the filter map an empty starting value, which getFirstData then replaces with the
        // caller's map.
        mFilterMap = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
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
        // Unlike PresellAndPositiveProductPresenter, page number and size are put as integers, so
        // the JSON body carries numbers here.
        map.put("startPage", mCurrentPage);
        map.put("pageSize", PAGE_SIZE);
        map.put("longitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude")));
        map.put("latitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude")));
        map.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        map.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        map.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));
        // Filters go in after the base keys and replace any key with the same name.
        if (mFilterMap != null) {
            map.putAll(mFilterMap);
        }
        JSONObject object = new JSONObject();
        for (Map.Entry<String, Object> item : map.entrySet()) {
            try {
                // filterList is serialized with Gson and parsed back into a nested array. Text
                // that is not a JSON array throws, the exception is caught, and that key is
                // dropped.
                if ("filterList".equals(item.getKey())) {
                    JSONArray jsonArray = new JSONArray(GsonUtils.parseToString(item.getValue()));
                    object.put(item.getKey(), jsonArray);
                } else {
                    object.put(item.getKey(), item.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String url = "";
        // searchType is compared as a String: "4" or "5" select the promotion search URL and "17"
        // the groupon search URL. Any other value, an absent key or an Integer 4 falls to the
        // warehouse search URL.
        if ("4".equals(mFilterMap.get("searchType")) || "5".equals(mFilterMap.get("searchType"))) {
            url = "https://s1.mall.example/search/api/v2/commodity/searchByPromotion";
        } else if ("17".equals(mFilterMap.get("searchType"))) {
            url = "https://s1.mall.example/search/api/v2/commodity/searchByGroupon";
        } else {
            url = "https://s1.mall.example/search/api/h1/v4/warehouse/searchByShop";
        }
        OkRestUtils.postJsonString(context, url, object.toString(),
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
        // A reply without data is routed to the error handler, which reports a page failure and
        // steps the page back.
        if (bean.getData() != null) {
            mViewCallback.setProductList(bean.getData().getCommodityList(), mCurrentPage);
            // Filter options are sent to the view only on page 1.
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
        // Steps the page back with a floor of 1. If page 2 fails the page becomes 1; if page 1
        // fails it goes to 0 and is reset to 1. Either way the next getMoreDatas retries the
        // failed page.
        if (--mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }

    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    public void setmIsShowLoad(boolean isShowLoad) {
        mIsShowLoad = isShowLoad;
    }

    /**
     * Stores the search parameters for getTitle; getProducts does not read them.
     */
    public void setParams(CsProductSearchBean bean){
        mParamBean = bean;
    }

    public CsProductSearchBean getParams(){
        return mParamBean;
    }

    /**
     * Prefers the query string and uses the category name only when the query is empty. With query
     * "tea" the title is "tea"; with no query and category "Snacks" it is "Snacks"; with neither,
     * or with no stored params, it is empty.
     */
    public String getTitle() {
        String constitle = "";
        if (getParams() != null) {
            if (TextUtils.isEmpty(getParams().getQueryString())) {
                if (!TextUtils.isEmpty(getParams().getCategoryName())) {
                    constitle = getParams().getCategoryName();
                }
            } else {
                constitle = getParams().getQueryString();
            }
        }
        return constitle;
    }
}
