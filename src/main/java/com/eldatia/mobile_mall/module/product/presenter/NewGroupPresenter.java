/*
 * Requests the group-buy list for one activity and product as JSON and hands the result to
 * INewGroupView, or shows the empty view when no data comes back.
 */
package com.eldatia.mobile_mall.module.product.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.product.view.INewGroupView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.product_entity.NewGroupBean;

import java.util.HashMap;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class NewGroupPresenter extends BasePresenter<INewGroupView> {
    public NewGroupPresenter(Context context, INewGroupView viewCallback) {
        super(context, viewCallback);
    }

    public void getNewGroupData(String activtyId,String productId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", activtyId);
        params.put("productId", productId);
        // Both outcomes hide the page loading view first. Every error is reported as a network
        // error regardless of what the ErrorEntity holds, and a success with null data shows the
        // empty view.
        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/tuan/v1/agency/getTuanningList", params, new GenericsV2Callback<NewGroupBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onNetworkError();
            }

            @Override
            public void onSuccess(Result<NewGroupBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response.getData() != null) {
                    mViewCallback.onNewGroupData(response.getData());
                } else {
                    mViewCallback.onEmptyView();
                }
            }
        });
    }
}
