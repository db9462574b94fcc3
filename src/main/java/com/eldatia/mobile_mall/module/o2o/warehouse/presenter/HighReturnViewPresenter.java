/*
 * Paged product list for one shop, requested by shop id with a fixed search type. getFirstData
 * stores the shop id and resets to page 1, getMoreDatas advances a page, and getProducts posts the
 * map as JSON to one of two searchByShop endpoints chosen by shopType. Results go to the
 * overloaded onGetProductsEvent: data goes to the view, while a failure or a response without data
 * reports the page and rolls the counter back, never below 1. setShopType and setmIsShowLoad must
 * be called before a request for it to use them.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IHighReturnView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

/**
 * 高返货源商品列表
 */

public class HighReturnViewPresenter extends BasePresenter<IHighReturnView> {
    public int mCurrentPage = 1;

    public static final int PAGE_SIZE = 20;

    public static final String COMMODITY_TAG = "warehouse_high_return_product";

    private String mShopId;
    //是否显示加载框
    private boolean mIsShowLoad = true;

    private int shopType;//店铺类型 1 h 开头 2 v2 开头

    public HighReturnViewPresenter(Context context, IHighReturnView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        OkRestUtils.cancelRequestHandleByContext(context);
    }

    /**
     * 获取第一次页面数据
     */
    public void getFirstData(String  warehouseId ) {
        mShopId = warehouseId;
        mCurrentPage = 1;
        getProducts();
    }

    /**
     * 获取更多商品列表数据
     */
    public void getMoreDatas() {
        mCurrentPage++;
        getProducts();
    }

    /**
     * 查询网络获取列表数据
     */
    private void getProducts() {
        // The loading view depends on this flag for every page, including those from getMoreDatas,
        // so a caller wanting no spinner while paging must clear it.
        if (mIsShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> map = new HashMap<>();
        map.put("startPage", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        map.put("shopId",mShopId);
        map.put("searchType","2");
        // Only a shopType of 1 selects the h1 endpoint; any other value, including the default 0
        // when setShopType was never called, selects v2.
        String requestUrl = shopType == 1 ? "https://search.mall.example/search/api/h1/commodity/searchByShop"
                : "https://search.mall.example/search/api/v2/commodity/searchByShop";
        OkRestUtils.postJson(context, requestUrl, map,
                new GenericsCallback<ProductAndFilterListEntity>() {
                    @Override
                    public void onError(Call call, ErrorEntity bean, int id) {
                        onGetProductsEvent(bean);
                    }

                    @Override
                    public void onSuccess(ProductAndFilterListEntity bean, int id) {
                        onGetProductsEvent(bean);
                    }
                });
    }

    /**
     * 获取产品列表成功事件
     */
    public void onGetProductsEvent(ProductAndFilterListEntity bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        if (bean.getData() != null) {
            mViewCallback.setProductList(bean.getData().getCommodityList(), mCurrentPage);
        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }

    /**
     * 获取产品列表失败事件
     */
    public void onGetProductsEvent(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // Example: a failure on page 2 reports page 2 to the view and returns the counter to 1, so
        // the next getMoreDatas retries page 2.
        mViewCallback.setProductListFail(mCurrentPage);
        mCurrentPage -= 1;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }

    public boolean ismIsShowLoad() {
        return mIsShowLoad;
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }
}
