/*
 * Posts a product search and a cart count request, and hands the parsed results to an
 * IGetProductView. Each method builds a request body, posts it through OkRestUtils, and in its
 * GenericsV2Callback either shows the error description as a toast or passes the data to the view.
 * Only the cart count call shows the page loading view before posting; both calls hide it on
 * error.
 */
package com.eldatia.mobile_mall.module.behalf_order.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.behalf_order.view.IGetProductView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.o2o_entity.behalf.ProductAndFilterBean;
import com.torsanix.model.o2o_entity.behalf.ProductRequestBean;
import com.torsanix.utils.ext.JSONUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class BehaifProductPresenter extends BasePresenter<IGetProductView>{
    public BehaifProductPresenter(Context context, IGetProductView viewCallback) {
        super(context, viewCallback);
    }

    public void getProductlist(ProductRequestBean requestBean) {
        if (requestBean == null) return;
        // Page size is forced to 10 on the caller's own bean before it is serialized, so any page
        // size the caller set is overwritten.
        requestBean.setPageSize(10);
        String jsonString = JSON.toJSONString(requestBean);
        // The whole bean is sent as the JSON body, and the callback's type parameter makes the
        // response data parse as a ProductAndFilterBean.
        OkRestUtils.postJsonString(context, "https://s1.mall.example/search/api/h1/v4/warehouse/searchByMyself", jsonString, new GenericsV2Callback<ProductAndFilterBean>() {
            @Override
            public void onError(Call call, ErrorEntity bean, int id) {
                ((IGetProductView) mViewCallback).hidePageLoadingView();
                ToastUtils.show(context, bean.getDesc());
            }

            @Override
            public void onSuccess(Result<ProductAndFilterBean> response, int id) {
                ProductAndFilterBean data = response.getData();
                // The two lists are delivered separately: a response holding only filters triggers
                // only getFilterListSuccess, and null data triggers neither call.
                if (data != null && data.getCommodityList() != null) {
                    ((IGetProductView) mViewCallback).getProductlistSuccess(data.getCommodityList());
                }
                if (data != null && data.getFilterList() != null) {
                    ((IGetProductView) mViewCallback).getFilterListSuccess(data.getFilterList());
                }
            }
        });
    }
    public void getCartListCount() {
        Map<String, Object> map = new HashMap<>();
        map.put("source", "2");
        // The shop id comes from the UserOperation singleton, so it reflects whichever shop is
        // current when the call is made.
        map.put("shopId", UserOperation.getInstance().getShopId());
        mViewCallback.showPageLoadingView();
        OkRestUtils.postObjectJson(context, "https://s2.mall.example/order-manage/apis/unity/v1/car/getTotalCarQty", map, new GenericsV2Callback<String>() {
            @Override
            public void onError(Call call, ErrorEntity bean, int id) {
                ((IGetProductView) mViewCallback).hidePageLoadingView();
                ToastUtils.show(context, bean.getDesc());
            }

            @Override
            public void onSuccess(Result<String> response, int id) {
                ((IGetProductView) mViewCallback).hidePageLoadingView();
                // The data is a raw JSON string whose "count" key is read with a fallback of 0.
                // For example, {"count":3} gives 3 and {} gives 0. Empty data only hides the
                // loading view.
                if(!TextUtils.isEmpty(response.getData())) {
                    int count = JSONUtils.getInt(response.getData(), "count", 0);
                    ((IGetProductView) mViewCallback).getCarlistCount(count);
                }
            }
        });
    }
}
