/*
 * Fetches paged shop product search results with searchType "1" for an IShopAllProductsView, with
 * the same page and filter handling as the selective search. Here the JSON body is posted through
 * RestUtils with a handler from generateHandler that carries COMMODITY_TAG. The reply comes back
 * to the @Subscriber overloads listening on that tag, so it is only received while the presenter
 * is registered between onCreate and onDestroy. On failure the page counter is stepped back so a
 * later getMoreDatas retries the failed page.
 */
package com.eldatia.mobile_mall.module.shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop.view.IShopAllProductsView;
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

public class ShopAllProductPresenter
        extends BasePresenter<IShopAllProductsView> {

    public static final String COMMODITY_TAG = "search_all_product_in_shop_tag";
    public static final int PAGE_SIZE = 20;//加载更多
    public int mCurrentPage = 1;

    private Map<String, Object> mFilterMap;
    private boolean mIsShowLoad = true;

    public ShopAllProductPresenter(Context context, IShopAllProductsView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration is what lets the @Subscriber methods below receive the tagged response
        // events.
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
        params.put("searchType", "1");
        // Filter keys are merged after the defaults and overwrite them when a key matches.
        if (mFilterMap != null) {
            params.putAll(mFilterMap);
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                // filterList becomes a real JSON array via Gson, and a JSONException only skips
                // that key.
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
        RestUtils.postJSONStringV2(context, "https://s1.mall.example/search/api/v2/commodity/searchByShop", json.toString(),
                generateHandler(ProductAndFilterListEntity.class, COMMODITY_TAG, context));
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ProductAndFilterListEntity pBean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        // Null data falls through to the error handler so the page rollback also applies here, and
        // filter data is set only on the first page.
        if (pBean.getData() != null) {
            mViewCallback.setProductList(pBean.getData().getCommodityList(), mCurrentPage);//这里设置数据源
            if (mCurrentPage == 1) {
                mViewCallback.setFilterData(pBean.getData().getFilterList());
            }
        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ErrorEntity errorBean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.setProductListFail(mCurrentPage);
        // Roll back the failed page, never below 1: a failed page 2 leaves the counter at 1, so
        // the next load-more asks for 2 again.
        mCurrentPage--;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }
}
