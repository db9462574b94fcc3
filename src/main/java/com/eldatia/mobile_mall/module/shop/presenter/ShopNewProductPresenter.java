/*
 * Fetches paged results of a shop's product search for an IShopNewProductView. getFirstData stores
 * a string filter map and resets to page 1, and getMoreDatas advances the page. getProducts sends
 * startPage and pageSize plus the filters as form parameters through RestUtils.post. The reply
 * arrives as an EventBus event tagged COMMODITY_TAG at the @Subscriber overloads, so it is only
 * handled while the presenter is registered between onCreate and onDestroy.
 */
package com.eldatia.mobile_mall.module.shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop.view.IShopNewProductView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;

import java.util.HashMap;
import java.util.Map;

public class ShopNewProductPresenter
        extends BasePresenter<IShopNewProductView> {

    public static final String COMMODITY_TAG = "search_shop_new_product_tag";
    public static final int PAGE_SIZE = 20;//加载更多
    public int mCurrentPage = 1;

    private Map<String, String> mFilterMap;
    private boolean mIsShowLoad = true;

    public ShopNewProductPresenter(Context context, IShopNewProductView viewCallback) {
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

    public void getFirstData(Map<String, String> map) {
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
        Map<String, String> params = new HashMap<>();
        params.put("startPage", mCurrentPage + "");
        params.put("pageSize", "" + PAGE_SIZE);
        // Filters are merged after the paging values, so a startPage or pageSize key in the map
        // overrides them. No searchType is added here.
        if (mFilterMap != null) {
            params.putAll(mFilterMap);
        }
        RestUtils.post(context, "https://s1.mall.example/search/api/v2/commodity/searchByShop", params,
                generateHandler(ProductAndFilterListEntity.class, COMMODITY_TAG, context));
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ProductAndFilterListEntity pBean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        // Null data is routed to the error handler so the page counter is rolled back.
        if (pBean.getData() != null) {
            mViewCallback.setDataForProducts(pBean.getData().getCommodityList(), mCurrentPage);//这里设置数据源
        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }

    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ErrorEntity errorBean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.getDataFail(mCurrentPage);
        // Example: a failed page 4 leaves the counter at 3, so the next getMoreDatas requests 4
        // again. Failures on page 1 stay at 1.
        mCurrentPage--;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }
}
