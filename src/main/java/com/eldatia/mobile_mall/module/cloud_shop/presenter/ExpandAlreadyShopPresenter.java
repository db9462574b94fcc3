/*
 * Fetches a shop's list of already-joined cloud store groups in pages of 10. getFirstData restarts
 * at page 1 and getMoreData advances one page; both then call getData. In either callback, getData
 * first ends the loading view and the refresh, then reports data, an empty state or an error. A
 * failed request rolls the page counter back.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IExpandAlreadyShopView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.ExpandAlreadyShopBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class ExpandAlreadyShopPresenter extends BasePresenter<IExpandAlreadyShopView> {
    public static final int PAGE_SIZE = 10;
    private int mCurrentPage = 1;

    public ExpandAlreadyShopPresenter(Context context, IExpandAlreadyShopView viewCallback) {
        super(context, viewCallback);
    }

    public void getFirstData(String shopId, boolean isLoading) {
        mCurrentPage = 1;
        getData(shopId, isLoading);
    }

    public void getMoreData(String shopId) {
        mCurrentPage++;
        getData(shopId, false);
    }

    private void getData(String shopId, boolean isLoading) {
        if (isLoading) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("startPage", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/cloudstore/group/v1/agency/getAlreadyCloudStoreGroupList", map, new GenericsV2Callback<List<ExpandAlreadyShopBean>>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                mViewCallback.onLoadError();
                mCurrentPage--;
                // Rolls back the advance made by getMoreData. A failed first page would drop the
                // counter to 0, so it is reset to 1.
                if (mCurrentPage <= 0) {
                    mCurrentPage = 1;
                }
                // When no ErrorEntity is given, the view is still notified through onLoadError,
                // but no toast is shown.
                if (e != null) {
                    ToastUtils.show(context, e.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<List<ExpandAlreadyShopBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                // A null response or null data counts as empty. An empty but non-null list still
                // goes to onGetSuccess.
                if (response != null && response.getData() != null) {
                    // The first-page flag is read from mCurrentPage when the response arrives, not
                    // when the request was made. It is true only while the counter is 1.
                    mViewCallback.onGetSuccess(response.getData(), 1 == mCurrentPage);
                } else {
                    mViewCallback.onEmptyData();
                }
            }
        });
    }
}
