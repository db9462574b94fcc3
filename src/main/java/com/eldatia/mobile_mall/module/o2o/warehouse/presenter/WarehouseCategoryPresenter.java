/*
 * Loads the category tree for a shop and hands it to the view. The search type set through
 * setSearchType decides which endpoint is called and whether the type is sent with the request.
 * Success and failure each go through their own public handler, and both hide the page loader.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseCategoryView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryBigBean;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryListBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class WarehouseCategoryPresenter extends BasePresenter<IWarehouseCategoryView> {

    /**
     * Holds the raw search type string. While it is null or unset, the plain warehouse category
     * endpoint is used.
     */
    private String searchType;

    public WarehouseCategoryPresenter(Context context, IWarehouseCategoryView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }


    public void getCategroy(String shopId) {
        mViewCallback.showPageLoadingView();
        final String url;
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        // the search type selects the category endpoint
        if ("4".equals(searchType) || "5".equals(searchType)) {
            params.put("searchType", searchType);
            url = "https://s1.mall.example/search/api/v2/commodity/categoryByPromotion";
        } else if ("17".equals(searchType)) {
            params.put("searchType", searchType);
            url = "https://s1.mall.example/search/api/v2/commodity/categoryByGroupon";
        } else {
            url = "https://s1.mall.example/search/api/h1/category/warehouse";
        }
        OkRestUtils.postJson(context, url, params, new GenericsCallback<WarehouseCategoryBigBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                onGetCategoryError(e);
            }

            @Override
            public void onSuccess(WarehouseCategoryBigBean response, int id) {
                onGetCategoryEvent(response);
            }
        });

    }


    /**
     * The view receives bean.getData() as is, which may be null or empty.
     */
    public void onGetCategoryEvent(WarehouseCategoryBigBean bean) {
        mViewCallback.hidePageLoadingView();
        List<WarehouseCategoryListBean> data = bean.getData();
        mViewCallback.onSetCategoryData(data);
    }


    /**
     * Besides reporting the failure, this toasts the server's description to the user.
     */
    public void onGetCategoryError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onSetCategoryFail();
        ToastUtils.show(context, bean.getDesc());
    }



    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
