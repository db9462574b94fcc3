/*
 * Fetches the categories of goods carried by one cloud-store shop, with the stock flag on, and
 * drives the view's loading, pull-to-refresh and error states. Both callbacks hide the loading
 * view and finish the refresh first, so the refresh indicator stops whatever the outcome.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopCategoryView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class CloudShopCategoryPresenter extends BasePresenter<ICloudShopCategoryView> {
    public CloudShopCategoryPresenter(Context context, ICloudShopCategoryView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * shopId is sent as given; the result goes to onGetCategorySuccess or onLoadError.
     */
    public void getCategoryByCloudStoreCommodity(String shopId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        // The flag travels as the text "true".
        params.put("stock", String.valueOf(true));
        OkRestUtils.postJson(context,
                "https://s1.shop.example/search/api/v1/cloudstore/categoryByCloudStoreCommodity",
                params, new GenericsV2Callback<List<O2oCategoryBean.CategoryItems>>() {
                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        mViewCallback.hidePageLoadingView();
                        mViewCallback.finishRefresh();
                        // On error, onLoadError is called first, and then the server's description
                        // is toasted when an error entity exists.
                        mViewCallback.onLoadError();
                        if (error != null) {
                            ToastUtils.show(context, error.getDesc());
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<O2oCategoryBean.CategoryItems>> response, int id) {
                        mViewCallback.hidePageLoadingView();
                        mViewCallback.finishRefresh();
                        // A null response or null data is treated as a load error, like a failed
                        // request but without a toast.
                        if (response != null && response.getData() != null) {
                            mViewCallback.onGetCategorySuccess(response.getData());
                        } else {
                            mViewCallback.onLoadError();
                        }
                    }
                });
    }
}
