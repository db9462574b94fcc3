/*
 * Loads a shop's whole order list in a single request with no paging, then shows either the orders
 * or an empty state.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IExpandOrderView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.seller_entity.SellerOrderBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class ExpandShopOrderPresenter extends BasePresenter<IExpandOrderView> {

    public ExpandShopOrderPresenter(Context context, IExpandOrderView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Opts out of event registration, unlike ExpandShopPresenter, which returns true.
     */
    @Override
    public boolean isRegisterEvent() {
        return false;
    }

    public void getExpandOrderList(String shopId) {
        // The page loading view is hidden in both callbacks, so it comes down once a reply or
        // error arrives.
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        OkRestUtils.postJson(context, "https://s2.mall.example/order-manage//apis/unity/v1/orderManage/cloudStoreOrderList", map, new GenericsV2Callback<List<SellerOrderBean.DataBean.OrderPageBean>>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hidePageLoadingView();
                // An error without an ErrorEntity hides the loading view but shows no toast.
                if (e != null) {
                    ToastUtils.show(context, e.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<List<SellerOrderBean.DataBean.OrderPageBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                // A null response, null data and an empty list all lead to onEmptyData. Only a
                // non-empty list reaches onGetSuccess.
                if (response != null && response.getData() != null && response.getData().size() != 0) {
                    mViewCallback.onGetSuccess(response.getData());
                } else {
                    mViewCallback.onEmptyData();
                }
            }
        });
    }
}
