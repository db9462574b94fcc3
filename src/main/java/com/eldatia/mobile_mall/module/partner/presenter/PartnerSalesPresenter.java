/*
 * Requests one page of partner sales earning detail for a shop and passes the parsed page to the
 * view. The caller sets the public paging and sort fields before calling requestDatas. The loading
 * view is shown and hidden only for a first or refresh load, so load-more requests run without the
 * page loader.
 */
package com.eldatia.mobile_mall.module.partner.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerSalesView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.partner_entity.PartnerSalesBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

/**
 * 销售管理
 */

public class PartnerSalesPresenter extends BasePresenter<IPartnerSalesView> {

    /**
     * isUp, mStatus, sortField and the STATUS constants are not read by requestDatas. Only type
     * and mPageIndex affect the request built here.
     */
    public boolean isUp = false;
    public int type;
    public int mStatus = 1;

    /**
     * Sent unchanged as startPage. Nothing here advances it, so the caller must set the page
     * number before each load-more request.
     */
    public int mPageIndex = 1;
    public String sortField = "CanPushRecoverableTime";

    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;

    public List<PartnerSalesBean.ListBean> mDatas = new ArrayList<>();

    public PartnerSalesPresenter(Context context, IPartnerSalesView presenterCallback) {
        super(context, presenterCallback);
    }


    /**
     * isLoadMore is final because both callbacks read it to decide whether to touch the loading
     * view and to tell the view which kind of load finished.
     */
    public void requestDatas(final boolean isLoadMore, String name) {
        Map mParamsMap = new HashMap();
        mParamsMap.put("startPage", mPageIndex);
        mParamsMap.put("pageSize", 10);
        // shopId is always sent, even when name is empty. Appending the empty string turns a null
        // name into the text "null".
        mParamsMap.put("shopId", name + "");
        String url = "";
        if (!isLoadMore) {
            mViewCallback.showPageLoadingView();
        }
        // every type currently uses the same list endpoint
        switch (type) {
            case 2:
                url = "https://app.shop-backend.example/mallapi/api/accountquery/queryPartnerSaleEarningDetail";
                break;
            default:
                url = "https://app.shop-backend.example/mallapi/api/accountquery/queryPartnerSaleEarningDetail";
                break;
        }
        OkRestUtils.postObjectJson(context, url, mParamsMap, new GenericsCallback<PartnerSalesBean>() {
            @Override
            public void onError(Call call, ErrorEntity entity, int id) {
                if (!isLoadMore) {
                    mViewCallback.hidePageLoadingView();
                }
                mViewCallback.viewFetchDataError(isLoadMore);
            }

            @Override
            public void onSuccess(PartnerSalesBean response, int id) {
                if (!isLoadMore) {
                    mViewCallback.hidePageLoadingView();
                }
                // The bean goes to the view without checking it for null. Merging pages or
                // replacing the list is left to the view, based on isLoadMore.
                mViewCallback.viewParserData(response, isLoadMore);
            }
        });
    }
}
