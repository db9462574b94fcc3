/*
 * Loads the shop's own category list and the cart's total quantity and hands each to the
 * ICategoryView. Both requests send the shop id from UserOperation. The count request also sends
 * source "2" and shows the page loading view. The category request does not show that view but
 * still hides it on error.
 */
package com.eldatia.mobile_mall.module.behalf_order.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.behalf_order.view.ICategoryView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.o2o_entity.behalf.BehalfCategoryBean;
import com.torsanix.utils.ext.JSONUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class BehaifCategoryPresenter extends BasePresenter<ICategoryView> {
    public BehaifCategoryPresenter(Context context, ICategoryView viewCallback) {
        super(context, viewCallback);
    }
    /**
     * 获取自营分类列表
     *
     */
    public void getCategory(){
        Map<String, String> params = new HashMap<>();
        params.put("shopId", UserOperation.getInstance().getShopId());
        OkRestUtils.postJson(context, "https://s1.mall.example/search/api/h1/v4/warehouse/categoryByMyself", params,
                new GenericsV2Callback<List<BehalfCategoryBean>>() {
                    @Override
                    public void onError(Call call, ErrorEntity bean, int id) {
                        mViewCallback.hidePageLoadingView();
                        ToastUtils.show(context, bean.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<List<BehalfCategoryBean>> response, int id) {
                        List<BehalfCategoryBean> list = response.getData();
                        // The view is called only for a non-empty list; a null or empty list
                        // produces no callback at all.
                        if (list!=null&&list.size()>0) {
                            mViewCallback.getCategorySuccess(list);
                        }
                    }
                });
    }
    /**
     * 获取购物车的数量
     */
    public void getCartListCount() {
        Map<String, Object> parama = new HashMap<>();
        parama.put("source", "2");
        parama.put("shopId", UserOperation.getInstance().getShopId());
        mViewCallback.showPageLoadingView();
        OkRestUtils.postObjectJson(context, "https://s2.mall.example/order-manage/apis/unity/v1/car/getTotalCarQty", parama,
                new GenericsV2Callback<String>() {
                    @Override
                    public void onError(Call call, ErrorEntity bean, int id) {
                        mViewCallback.hidePageLoadingView();
                        ToastUtils.show(context, bean.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<String> response, int id) {
                        mViewCallback.hidePageLoadingView();
                        // An empty or null data string skips the callback, so no count is
                        // reported.
                        if (!TextUtils.isEmpty(response.getData())) {
                            // Reads the count field of the JSON data with 0 passed as the
                            // fallback, e.g. {"count":5} gives 5.
                            int count = JSONUtils.getInt(response.getData(), "count",0);
                            mViewCallback.getCarlistCount(count);
                        }

                    }
                });
    }
}
