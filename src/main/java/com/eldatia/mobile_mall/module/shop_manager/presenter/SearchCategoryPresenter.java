/*
 * Searches categories by a query string and passes the SearchCategoryBean data to the
 * ISearchCategoryView. The page loading view is shown while the request runs. Unlike the search in
 * CategoryViewPresenter, no shop id is sent.
 */
package com.eldatia.mobile_mall.module.shop_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop_manager.view.ISearchCategoryView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.shop_entity.SearchCategoryBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class SearchCategoryPresenter extends BasePresenter<ISearchCategoryView> {

    public SearchCategoryPresenter(Context context, ISearchCategoryView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {

    }

    public void searchCategory(String str) {
        // Every call starts its own request and nothing tracks the latest query, so replies reach
        // the view in the order they arrive.
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("queryString", str);
        OkRestUtils.postJson(context, "https://api.mall.example/mallapi/api/mobile/category/search", params, new GenericsCallback<SearchCategoryBean>() {

            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hidePageLoadingView();
                // Errors produce only a toast of the description, and onCategoryResult is not
                // called.
                ToastUtils.show(context, errorEntity.getDesc());
            }

            @Override
            public void onSuccess(SearchCategoryBean response, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onCategoryResult(response.getData());
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
