/*
 * Loads the detail panel for a chosen first-level category and caches each result by category id
 * for the presenter's lifetime. On a cache hit it cancels whatever is registered under the
 * "category_cloud" tag, clears the loading and error views, and shows the stored bean without a
 * network call. On a miss it cancels that tag as well and then issues a new request under the same
 * tag, so switching categories drops the earlier call first. onDestroy clears the cache.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudRightView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.CloudRightBean;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class CloudRightPresenter extends BasePresenter<ICloudRightView> {
    /**
     * Keyed by categoryId. The lookup tests for a non-null value, so an id cached with null data
     * counts as a miss and is fetched again.
     */
    private Map<String, CloudRightBean> mCache;

    public CloudRightPresenter(Context context, ICloudRightView viewCallback) {
        super(context, viewCallback);
        mCache = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCache.clear();
    }

    public void getCloudRightData(final String categoryId) {
        if (mCache.get(categoryId) != null) {
            // Cancelled before the cached bean is shown; the loading and error views are cleared
            // for the same reason, because an earlier miss may have turned them on.
            OkRestUtils.cancelRequestHandleByTag("category_cloud");
            mViewCallback.hidePageLoadingView();
            mViewCallback.hideLoadErrorView();
            mViewCallback.onCloudRightBean(mCache.get(categoryId));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);
        mViewCallback.showPageLoadingView();

        // The cancel comes before the new post, which reuses the same tag.
        OkRestUtils.cancelRequestHandleByTag("category_cloud");
        OkRestUtils.postJsonByTag(context,
                "category_cloud",
                "https://app.shop.example/mallapi/api/cloudstore/v1/supplier/getExpandInfoByFirstCategory",
                params, new GenericsV2Callback<CloudRightBean>() {
                    @Override
                    public void onSuccess(Result<CloudRightBean> response, int id) {
                        mViewCallback.hidePageLoadingView();
                        // The result is cached before the view sees it, so the next call for this
                        // id skips the network.
                        mCache.put(categoryId, response.getData());
                        mViewCallback.onCloudRightBean(response.getData());
                    }

                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        // Errors are not cached, so the next call for the same id retries the
                        // request.
                        mViewCallback.hidePageLoadingView();
                        mViewCallback.onNetworkError();
                    }
                });
    }
}
