/*
 * Fetches paged shop product search results with searchType "4" and passes them to an
 * IShopAllProductsView. getFirstData stores the filter map and resets to page 1, and getMoreDatas
 * advances the page. Both then call getProducts, which builds a JSON body and posts it. An inline
 * callback routes the reply to the matching onGetProductsEvent overload. mCurrentPage is shared
 * state: the success path tags the list with it, and the failure path steps it back so the next
 * getMoreDatas asks for the same page again.
 */
package com.eldatia.mobile_mall.module.shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop.view.IShopAllProductsView;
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

public class SelectiveProductPresenter
        extends BasePresenter<IShopAllProductsView> {

    public static final String COMMODITY_TAG = "search_all_product_in_shop_tag";
    public static final int PAGE_SIZE = 20;//加载更多
    /**
     * 1-based page number sent as startPage and passed to the view with each result, so the view
     * can tell a first load (1) from a later page.
     */
    public int mCurrentPage = 1;

    private Map<String, Object> mFilterMap;
    private boolean mIsShowLoad = true;

    public SelectiveProductPresenter(Context context, IShopAllProductsView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void getFirstData(Map<String, Object> map) {
        mFilterMap = map;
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
        params.put("startPage", mCurrentPage + "");
        params.put("pageSize", "" + PAGE_SIZE);
        // 搜索类型（选品搜索）
        params.put("searchType", "4");
        // The filter map is merged last, so any startPage, pageSize or searchType key in it
        // replaces the defaults above.
        if (mFilterMap != null) {
            params.putAll(mFilterMap);
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                // filterList goes through Gson and into a JSONArray so it is sent as a nested
                // array, not as a quoted string. If that parse throws, the entry is dropped and
                // the request still goes out.
                if ("filterList".equals(entry.getKey())) {
                    JSONArray array = new JSONArray(GsonUtils.parseToString(entry.getValue()));
                    json.put(entry.getKey(), array);
                } else {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        OkRestUtils.postJsonString(context, "https://s1.mall.example/search/api/v2/commodity/searchByPromotion", json.toString(), new GenericsCallback<ProductAndFilterListEntity>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                onGetProductsEvent(errorEntity);
            }

            @Override
            public void onSuccess(ProductAndFilterListEntity response, int id) {
                onGetProductsEvent(response);
            }
        });
    }

    public void onGetProductsEvent(ProductAndFilterListEntity pBean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        // A response without data is treated as a failure so the page counter is rolled back, and
        // filter options are only refreshed for page 1.
        if (pBean.getData() != null) {
            mViewCallback.setProductList(pBean.getData().getCommodityList(), mCurrentPage);//这里设置数据源
            if (mCurrentPage == 1) {
                mViewCallback.setFilterData(pBean.getData().getFilterList());
            }
        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }

    public void onGetProductsEvent(ErrorEntity errorBean) {
        mViewCallback.hidePageLoadingView();
        // Example: page 3 fails, the view is told 3, the counter drops to 2, and the next
        // getMoreDatas requests 3 again. A failed page 1 drops to 0 and is clamped back to 1.
        mViewCallback.setProductListFail(mCurrentPage);
        mCurrentPage--;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }
}
