/*
 * Loads the first-level cloud-store categories in one request with no body and hands the list to
 * the view, or reports a network error.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudCategoryView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.CloudCategoryBean;

import java.util.List;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class CloudCategoryPresenter extends BasePresenter<ICloudCategoryView> {

    public CloudCategoryPresenter(Context context, ICloudCategoryView viewCallback) {
        super(context, viewCallback);
    }

    public void getCategory() {
        mViewCallback.showPageLoadingView();
        // The body is null, and there is no tag, so nothing cancels this request.
        OkRestUtils.postJson(context,
                "https://app.shop.example/mallapi/api/cloudstore/v1/supplier/getFirstCategories",
                null, new GenericsV2Callback<List<CloudCategoryBean>>() {

                    @Override
                    public void onSuccess(Result<List<CloudCategoryBean>> response, int id) {
                        mViewCallback.hidePageLoadingView();

                        // The list is passed to the view as received, with no check on the result
                        // code.
                        mViewCallback.onCloudCategoryData(response.getData());
                    }

                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        mViewCallback.hidePageLoadingView();
                        // Every failure, whatever its code, becomes onNetworkError without a
                        // toast.
                        mViewCallback.onNetworkError();
                    }
                });
    }
}
