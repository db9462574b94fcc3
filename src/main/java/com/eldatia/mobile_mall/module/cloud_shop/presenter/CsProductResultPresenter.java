/*
 * Loads a shop's product search results page by page and derives a screen title from the search
 * parameters. setParams stores the filters that every later request reads. getFirstProduct resets
 * to page 1 and getMoreProduct advances one page; both go through getProduct. getProduct posts the
 * filters and paging values, then reports the list or the failure together with the page it asked
 * for. A failed request rolls the page counter back, so the next load-more asks for the same page
 * again.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICsProductResultView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.CsProductSearchBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class CsProductResultPresenter extends BasePresenter<ICsProductResultView> {
    public static final int PAGE_SIZE = 14;
    /**
     * The 1-based page last requested. It is moved forward before a request and moved back after a
     * failure.
     */
    private int mCurrentPage;
    private CsProductSearchBean mParamsBean;

    public CsProductResultPresenter(Context context, ICsProductResultView viewCallback) {
        super(context, viewCallback);
    }

    public void getFirstProduct(boolean isLoading) {
        mCurrentPage = 1;
        getProduct(isLoading);
    }

    public void getMoreProduct() {
        mCurrentPage++;
        getProduct(false);
    }

    private void getProduct(boolean isLoading) {
        if (isLoading) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        map.put("startPage", String.valueOf(mCurrentPage));
        // Without params, only pageSize and startPage are sent.
        if (mParamsBean != null) {
            map.put("shopId", mParamsBean.getShopId());
            map.put("categoryId1", mParamsBean.getCategoryId1());
            map.put("categoryId2", mParamsBean.getCategoryId2());
            map.put("categoryId3", mParamsBean.getCategoryId3());
            map.put("queryString", mParamsBean.getQueryString());
        }
        // The page is captured here so the callbacks report the page this request asked for, even
        // if mCurrentPage has changed by the time the reply arrives.
        final int page = mCurrentPage;
        OkRestUtils.postJson(context, "https://s1.mall.example/search/api/v1/cloudstore/searchByCloudStoreCommodity", map, new GenericsV2Callback<List<ProductBean>>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, e.getDesc());
                mViewCallback.onProductListFail(page);
                // Undoes the advance. For example, a failed page 3 leaves the counter at 2, and a
                // failed first page goes from 1 to 0 and is clamped back to 1.
                mCurrentPage--;
                if (mCurrentPage < 1) {
                    mCurrentPage = 1;
                }
            }

            @Override
            public void onSuccess(Result<List<ProductBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onProductList(response.getData(), page);
            }
        });
    }

    public void setParams(CsProductSearchBean paramsBean) {
        this.mParamsBean = paramsBean;
    }

    /**
     * A non-empty query string takes priority over the category name. With neither, or with no
     * params set, the title is an empty string.
     */
    public String getTitle() {
        String title = "";
        if (mParamsBean != null) {
            if (TextUtils.isEmpty(mParamsBean.getQueryString())) {
                if (!TextUtils.isEmpty(mParamsBean.getCategoryName())) {
                    title = mParamsBean.getCategoryName();
                }
            } else {
                title = mParamsBean.getQueryString();
            }
        }
        return title;
    }
}
