/*
 * Pages through direct-sale products for a filter map, reports each page back to
 * IWarehouseNewProductView, and separately fetches the shop header. getFirstData keeps the
 * caller's map and restarts at page 1, getMoreDatas advances one page, and both send the request
 * through getProducts. A response with items reaches setDataForProducts. An empty list is treated
 * like an error, so the view receives getDataFail and the page counter steps back.
 */
package com.eldatia.mobile_mall.module.cloud_store.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseNewProductView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.CloudShopHeadBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class DirectProductPresenter extends BasePresenter<IWarehouseNewProductView> {
    public static final int PAGE_SIZE = 20;
    public static final String COMMODITY_TAG = "search_new_product_tag";

    /**
     * Page index starting at 1; it advances before each load-more request and is stepped back
     * after a failure or an empty page.
     */
    public int mCurrentPage = 1;
    private Map<String, String> mFilterMap;
    /**
     * Once setmIsShowLoad(false) turns this off, it stays off for every later request, because
     * nothing here sets it back.
     */
    private boolean mIsShowLoad = true;

    public DirectProductPresenter(Context context, IWarehouseNewProductView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {

    }

    public void getFirstData(Map<String, String> filterMap) {
        mFilterMap = filterMap;
        this.mCurrentPage = 1;
        getProducts();
    }

    public void getMoreDatas() {
        this.mCurrentPage++;
        getProducts();
    }

    private void getProducts() {
        if (mIsShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> map = new HashMap<>();
        map.put("startPage", "" + mCurrentPage);
        map.put("pageSize", "" + PAGE_SIZE);
        if (mFilterMap != null) {
            // Filter entries are added after the paging keys, so a filter key named startPage or
            // pageSize would replace those values.
            map.putAll(mFilterMap);
        }
        OkRestUtils.postJson(context, "https://s1.mall.example/search/api/v1/cloudstore/searchCateCommodity",
                map, new GenericsV2Callback<List<ProductBean>>() {
                    @Override
                    public void onError(Call call, ErrorEntity errorEntity, int id) {
                        onGetProductsEvent(errorEntity);
                    }

                    @Override
                    public void onSuccess(Result<List<ProductBean>> dataObjResult, int id) {
                        onGetProductsEvent(dataObjResult.getData());
                    }
                });
    }

    public void onGetProductsEvent(List<ProductBean> dataLs) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        // An empty or null list goes down the error path, so setDataForProducts receives only
        // non-empty lists from here.
        if (!ListUtils.isEmpty(dataLs)) {
            ((IWarehouseNewProductView) mViewCallback).setDataForProducts(dataLs, mCurrentPage);
        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }

    public void onGetProductsEvent(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // The view is told which page failed before the counter drops: an empty page 2 reports 2,
        // then mCurrentPage becomes 1, so the next getMoreDatas asks for page 2 again.
        mViewCallback.getDataFail(mCurrentPage);
        mCurrentPage--;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

    /**
     * 获取直营店铺信息
     */
    public void getShopMessage(boolean isLoadingDialog, String shoId) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shoId);
        // A failed request is reported through onNetworkError; on success the header data is
        // passed straight to onShopMsg.
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/queryShopInfoAndADLists", params, new GenericsV2Callback<CloudShopHeadBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                ((IWarehouseNewProductView) mViewCallback).onNetworkError();
            }

            @Override
            public void onSuccess(Result<CloudShopHeadBean> shopHeadBeanResult, int id) {
                ((IWarehouseNewProductView) mViewCallback).onShopMsg(shopHeadBeanResult.getData());
            }
        });
    }

    @Override
    public void onDestroy() {

    }


}
