/*
 * Loads a salesman's product-survey count and a paged, sortable survey list, and reports both to
 * the view callback. getFirstData resets the page to 1 and getMoreData advances it, and both then
 * call queryGoodsResearchData. That method sends the page number and the fixed page size with the
 * query, and hands the page back to the view on success or on failure. On failure the counter
 * steps back, so the next load asks for the same page again. onCreate and onDestroy do nothing
 * here.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IQueryGoodsResearchedView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.query_goods_researched_entity.ProductSurveyBean;
import com.torsanix.model.query_goods_researched_entity.QueryGoodsResearcherBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class QueryGoodsResearchedPresenter extends BasePresenter<IQueryGoodsResearchedView> {


    /**
     * Rows requested per page, sent as pageSize with each list query.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * One-based page number of the latest list request. The loaders write it, and both response
     * callbacks read it when the reply arrives, not when the request was sent.
     */
    private int mCurrentPage;

    public QueryGoodsResearchedPresenter(Context context, IQueryGoodsResearchedView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    public void getProductSurvey(String salesmanCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("salesmanCode", salesmanCode);
        // Posts the salesman code as JSON. On success the view gets the parsed count bean; on
        // error it gets a bare failure call with no error details.
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/productsurvey/v1/count", map, new GenericsCallback<ProductSurveyBean>() {
            @Override
            public void onSuccess(ProductSurveyBean bean, int id) {
                mViewCallback.onProductSurveySuccess(bean);
            }

            @Override
            public void onError(Call call, ErrorEntity bean, int id) {
                mViewCallback.onProductSurveyFail();
            }
        });
    }

    public void getFirstData(boolean isShowLoading, String key, String salesmanCode, String sortField, String sortOrder) {
        mCurrentPage = 1;
        queryGoodsResearchData(isShowLoading, key, salesmanCode, sortField, sortOrder);
    }

    public void getMoreData(String key, String salesmanCode, String sortField, String sortOrder) {
        // Advances before the request so the query carries the next page; a failed request undoes
        // this step.
        mCurrentPage += 1;
        queryGoodsResearchData(false, key, salesmanCode, sortField, sortOrder);

    }

    public void queryGoodsResearchData(boolean isShowLoading, String key, String salesmanCode, String sortField, String sortOrder) {
        if (isShowLoading) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", key);
        map.put("salesmanCode", salesmanCode);
        map.put("sortField", sortField);
        map.put("sortOrder", sortOrder);
        // The page number is read here from the shared counter, so callers set it first through
        // getFirstData or getMoreData.
        map.put("startPage", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(PAGE_SIZE));


        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/productsurvey/v1/list", map, new GenericsCallback<QueryGoodsResearcherBean>() {
            @Override
            public void onSuccess(QueryGoodsResearcherBean bean, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onQueryGoodsResearchedSuccess(bean, mCurrentPage);
            }

            @Override
            public void onError(Call call, ErrorEntity bean, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onQueryGoodsResearchedFail(mCurrentPage);

                ToastUtils.show(context, bean.getDesc());

                // Only a failed first page also triggers the network-error view. A failed later
                // page is reported only through onQueryGoodsResearchedFail and the toast.
                if (mCurrentPage == 1) {
                    mViewCallback.onNetworkError();
                }

                // Steps back so the next getMoreData retries the page that failed. For example,
                // page 3 fails, the counter returns to 2, and the next getMoreData asks for 3
                // again. The floor of 1 keeps a failed first page from leaving the counter at 0.
                mCurrentPage -= 1;
                if (mCurrentPage < 1) {
                    mCurrentPage = 1;
                }

            }
        });
    }


}
