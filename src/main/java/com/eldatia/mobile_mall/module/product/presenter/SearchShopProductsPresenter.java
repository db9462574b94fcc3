/*
 * Runs a paged product search: it merges the page, the page size, keys driven by the type, and the
 * caller's filter map into one JSON body, then posts it to the search endpoint. Success and
 * failure both go to the overloaded onGetProductsEvent methods. Those methods share mCurrentPage
 * with getFirstData, which resets it, and getMoreDatas, which advances it. A failure, including a
 * response with no data, rolls the page back.
 */
package com.eldatia.mobile_mall.module.product.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.product.view.ISearchProductListView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchShopProductsPresenter extends BasePresenter<ISearchProductListView> {
    public int mCurrentPage = 1;
    public static final int PAGE_SIZE = 20;
    /**
     * Replaced whole by getFirstData, then reused unchanged by every getMoreDatas call.
     */
    private Map<String, Object> mFilterMap;
    private boolean mIsShowLoad = true;
    /**
     * A type of 8 adds titleTag "4". Any other positive type is sent as commodityType. Zero or a
     * negative type adds neither key.
     */
    private int type;

    public SearchShopProductsPresenter(Context context, ISearchProductListView view) {
        super(context, view);
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void initModel() {
        mFilterMap = new HashMap<>();
    }

    public void getFirstData(Map<String, Object> data) {
        mFilterMap = data;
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
        Map<String, Object> params = new HashMap<>();
        params.put("startPage", mCurrentPage);
        params.put("pageSize", PAGE_SIZE);
        if (type == 8) {
            params.put("titleTag", "4");
        }
        if (type > 0 && type != 8) {
            params.put("commodityType", type);
        }
        if (mFilterMap != null) {
            // Merged after the fixed keys, so a filter entry with the same key wins; for example,
            // a startPage of 5 in the map overrides the current page.
            params.putAll(mFilterMap);
        }

        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> objectEntry : params.entrySet()) {
            try {
                // filterList is turned into a string by GsonUtils and then parsed back into a
                // JSONArray, so it is nested as an array rather than sent as a string. A
                // JSONException drops only that entry.
                if ("filterList".equals(objectEntry.getKey())) {
                    JSONArray array = new JSONArray(GsonUtils.parseToString(objectEntry.getValue()));
                    jsonObject.put(objectEntry.getKey(), array);
                } else {
                    jsonObject.put(objectEntry.getKey(), objectEntry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String URL_SEARCH = "https://s1.mall.example/search/api/v2/commodity/searchFilter";
        OkRestUtils.postJsonString(context, URL_SEARCH, jsonObject.toString(), new GenericsCallback<ProductAndFilterListEntity>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                onGetProductsEvent(e);
            }

            @Override
            public void onSuccess(ProductAndFilterListEntity bean, int id) {
                onGetProductsEvent(bean);
            }
        });
    }

    public void onGetProductsEvent(ProductAndFilterListEntity bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        // A response with no data is handled as a failure with an empty ErrorEntity, which also
        // rolls the page back.
        if (bean.getData() != null) {
            mViewCallback.setProductList(bean.getData().getCommodityList(), mCurrentPage);
            // The filter choices are refreshed only with the first page, so they stay fixed while
            // more pages load.
            if (mCurrentPage == 1) {
                mViewCallback.setFilterListData(bean.getData().getFilterList());
            }
        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }

    public void onGetProductsEvent(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // The view is told which page failed before the rollback. If page 3 fails, the view gets 3
        // and the counter drops to 2; if page 1 fails, the counter would drop to 0 and is clamped
        // back to 1.
        mViewCallback.setProductListFail(mCurrentPage);
        --mCurrentPage;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }

    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    /**
     * Controls only whether the page loading view is shown when a request starts; the loading view
     * is hidden on every result either way.
     */
    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }
}
