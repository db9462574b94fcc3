/*
 * Loads one page at a time of the waiting-to-recruit shop entries under a given shop and passes
 * each page to IExpandWaitShopView. getFirstData resets the page counter to 1 and getMoreData
 * advances it. Both then call getData, which posts shopId, startPage and pageSize and sends the
 * result or the failure to the view. The shared mCurrentPage tells the view whether a page starts
 * a new list or extends the current one, and it is stepped back when a request fails.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IExpandWaitShopView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.ExpandWaitShopBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

//云店扩展 下辖的待招募列表
public class ExpandWaitShopPresenter extends BasePresenter<IExpandWaitShopView> {

    /**
     * Sent as pageSize on every list request, so each page holds at most 10 rows.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * 1-based page number sent as startPage. getFirstData resets it, getMoreData increments it and
     * onError steps it back.
     */
    private int mCurrentPage = 1;

    public ExpandWaitShopPresenter(Context context, IExpandWaitShopView viewCallback) {
        super(context, viewCallback);
    }


    public void getFirstData(String shopId, boolean isShowLoading) {
        mCurrentPage = 1;
        getData(shopId, isShowLoading);
    }

    public void getMoreData(String shopId) {
        // Incremented before the request so the next page is requested; onError undoes this if the
        // request fails.
        mCurrentPage++;
        getData(shopId, false);
    }

    private void getData(String shopId, boolean isShowLoading) {
        if (isShowLoading) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("startPage", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        OkRestUtils.postJson(context, "https://api.mall.example/mallapi/api/cloudstore/group/v1/agency/getWaitingCloudStoreGroupList", map, new GenericsV2Callback<List<ExpandWaitShopBean>>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                mViewCallback.onLoadError();
                // Undo the page advance so the next getMoreData retries the same page. For
                // example, a failed page 3 leaves the counter at 2. A failed first page goes 1 → 0
                // and is clamped back to 1.
                mCurrentPage--;
                if (mCurrentPage <= 0) {
                    mCurrentPage = 1;
                }
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<List<ExpandWaitShopBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                if (response == null || response.getData() == null) {
                    mViewCallback.onEmptyData();

                } else {
                    // The flag is true only when page 1 was loaded, which tells the view to
                    // replace its list rather than append to it.
                    mViewCallback.onGetSuccess(response.getData(), 1 == mCurrentPage);
                }
            }
        });
    }
}
