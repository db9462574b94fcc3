/*
 * Requests one page of the partner's cloud shop or cloud store list and shares the partner share
 * data with the view. The caller sets type, mPageIndex, sortField and isUp before calling
 * requestData. Those values decide the endpoint, the paging and the sorting. A page loader is
 * shown only for non-load-more list requests and for every share request, and it is hidden in the
 * matching callbacks.
 */
package com.eldatia.mobile_mall.module.partner.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerWholesalerView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.partner_entity.PartnerManagerShareBean;
import com.torsanix.model.partner_entity.PartnerStorageBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

/**
 * 批发商管理
 */

public class PartnerWholesalerPresenter extends BasePresenter<IPartnerWholesalerView> {

    public boolean isUp = false;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;

    public int mStatus = 1;
    /**
     * Sent as startPage and never changed here, so the caller must move it forward for load-more
     * requests.
     */
    public int mPageIndex = 1;
    /**
     * An int sort key sent as sortType. It stays 0 until the caller sets it.
     */
    public int sortField;
    public int type = 0;

    public List<PartnerStorageBean.ListBean> mDatas = new ArrayList<>();

    public PartnerWholesalerPresenter(Context context, IPartnerWholesalerView presenterCallback) {
        super(context, presenterCallback);
    }

    /**
     * Loads the list without a name filter. The empty name makes the main overload leave out
     * accountName.
     */
    public void requestData(boolean isLoadMore) {
        requestData(isLoadMore, "");
    }

    public void requestData(final boolean isLoadMore, String name) {
        Map mParamsMap = new HashMap();
        mParamsMap.put("startPage", mPageIndex);
        mParamsMap.put("pageSize", 10);
        if (!isLoadMore) {
            mViewCallback.showPageLoadingView();
        }
        mParamsMap.put("sortType", sortField);
        // Maps the ascending flag to the server's order code: isUp true sends 0, and false, the
        // default, sends 1.
        mParamsMap.put("sortOrder", isUp ? 0 : 1);
        // The name filter is added only when a name is given, so an empty or null name lists every
        // entry.
        if (!TextUtils.isEmpty(name)) {
            mParamsMap.put("accountName", name + "");
        }
        // type 2 lists cloud stores, every other type lists cloud shops
        String api;
        switch (type) {
            case STATUS_1:
                api = "https://app.shop-backend.example/mallapi/api/mobile/partner/management/cloudShop/list";
                break;
            case STATUS_2:
                api = "https://app.shop-backend.example/mallapi/api/mobile/partner/management/cloudStore/list";
                break;
            default:
                api = "https://app.shop-backend.example/mallapi/api/mobile/partner/management/cloudShop/list";
                break;

        }
        OkRestUtils.postObjectJson(context, api, mParamsMap, new GenericsCallback<PartnerStorageBean>() {
            @Override
            public void onError(Call call, ErrorEntity entity, int id) {
                // Hiding only when not loading more mirrors the show call above. This way a failed
                // load-more does not close a loader it never opened.
                if (!isLoadMore) {
                    mViewCallback.hidePageLoadingView();
                }
                mViewCallback.viewFetchDataError(isLoadMore);
            }

            @Override
            public void onSuccess(PartnerStorageBean response, int id) {
                if (!isLoadMore) {
                    mViewCallback.hidePageLoadingView();
                }
                // The response is handed to the view unchecked, together with isLoadMore, so the
                // view decides whether to append or replace.
                mViewCallback.viewParserData(response, isLoadMore);
            }
        });
    }

    public void requestShareData() {
        // This always shows the loading view, and both callbacks hide it again. On success the
        // view gets onShareSuccess, and on failure it gets only a toast.
        mViewCallback.showPageLoadingView();
        HashMap<String, String> params = new HashMap<>();
        OkRestUtils.postJson(context, "https://app.shop-backend.example/mallapi/api/mobile/partner/management/share2", params, new GenericsV2Callback<PartnerManagerShareBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<PartnerManagerShareBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && response.getData() != null) {
                    mViewCallback.onShareSuccess(response.getData());
                }
            }
        });
    }
}
