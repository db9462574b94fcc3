/*
 * Loads a product list for a page section whose endpoint and parameters are supplied at call time.
 * getDynamicProductData posts the config's parameters as JSON through RestUtils, and one shared
 * handler field parses every reply into a ProductsListBean. On success or failure the handler
 * first hides the page loader. It forwards the list to the view only when the result code is "000"
 * and the data is non-null. onCreate and onDestroy do nothing, so no registration or cancellation
 * is needed around calls.
 */
package com.eldatia.mobile_mall.module.second_page.presenter;

import android.content.Context;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.second_page.view.DynamicProductView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductsListBean;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Describe：全部商品模块
 */

public class DynamicProductPresenter extends BasePresenter<DynamicProductView> {

    public DynamicProductPresenter(Context context, DynamicProductView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }


    /**
     * 获取全部商品
     */
    public void getDynamicProductData(ActivityBeanData.ApiConfig apiConfig) {
        // Every call reuses the same handler instance, so overlapping requests report to the view
        // through one callback path with no way to tell them apart.
        RestUtils.postJSONString(context, apiConfig.getApi(), apiConfig.getParams(), preSellHandler);
    }

    private GsonObjectHttpResponseHandler<ProductsListBean> preSellHandler = new GsonObjectHttpResponseHandler<ProductsListBean>(ProductsListBean.class) {

        @Override
        public String getParams() {
            return null;
        }

        @Override
        public void setParams(String params) {

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A failed request only hides the loader and gives the view no error callback.
            mViewCallback.hidePageLoadingView();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ProductsListBean presellData) {
            mViewCallback.hidePageLoadingView();
            // A null body, any result other than "000", or a null list all end here without
            // calling onGetProductList.
            if (presellData != null && "000".equals(presellData.getResult())) {
                List<ProductBean> data = presellData.getData();
                if(data!=null) {
                    mViewCallback.onGetProductList(data);
                }
            }
        }

    };
}
