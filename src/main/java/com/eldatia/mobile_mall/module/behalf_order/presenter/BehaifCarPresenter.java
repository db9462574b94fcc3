/*
 * Calls the cart endpoints for the current shop: load the cart list, change one item's quantity,
 * delete several items and fetch the total quantity. Each request sends source "2" and the shop id
 * from UserOperation. Each one shows the page loading view before posting and hides it in both the
 * error and the success callback. Results go back through the IGetCarListView callback, and errors
 * appear as a toast with the server's description. context and mViewCallback are inherited from
 * BasePresenter.
 */
package com.eldatia.mobile_mall.module.behalf_order.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.behalf_order.view.IGetCarListView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.o2o_entity.behalf.BehalfCartListBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class BehaifCarPresenter extends BasePresenter<IGetCarListView> {
    public BehaifCarPresenter(Context context, IGetCarListView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * 获取购物车的列表
     */
    public void getCartList() {
        Map<String, String> params = new HashMap<>();
        params.put("source", "2");
        params.put("shopId", UserOperation.getInstance().getShopId());
        mViewCallback.showPageLoadingView();
        OkRestUtils.postJson(context, "https://s2.mall.example/order-manage/apis/unity/v1/car/listCart", params,
                new GenericsV2Callback<BehalfCartListBean>() {
                    @Override
                    public void onError(Call call, ErrorEntity bean, int id) {
                        mViewCallback.hidePageLoadingView();
                        // The toast is the only error report; the view gets no error callback of
                        // its own.
                        ToastUtils.show(context, bean.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<BehalfCartListBean> response, int id) {
                        mViewCallback.hidePageLoadingView();
                        BehalfCartListBean data = response.getData();
                        // A null body or null sku list counts as an empty cart; a non-null but
                        // empty list still goes to onGetCarListSuccess.
                        if (data != null&&data.getSkuList()!=null) {
                            mViewCallback.onGetCarListSuccess(data.getSkuList());
                        }else{
                            mViewCallback.onEmptyCartlist();
                        }


                    }
                });
    }

    /**
     * 修改购物车的数量
     */
    public void updateCartListCount(String skuId, int qty) {
        Map<String, String> parama = new HashMap<>();
        parama.put("id", skuId);
        // The quantity is sent as text, e.g. 3 becomes "3", because this map holds only strings.
        parama.put("qty", qty + "");
        parama.put("source", "2");
        parama.put("shopId", UserOperation.getInstance().getShopId());
        mViewCallback.showPageLoadingView();
        OkRestUtils.postJson(context, "https://s2.mall.example/order-manage/apis/unity/v1/car/editSku", parama,
                new GenericsV2Callback<String>() {
                    @Override
                    public void onError(Call call, ErrorEntity bean, int id) {
                        mViewCallback.hidePageLoadingView();
                        ToastUtils.show(context, bean.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<String> response, int id) {
                        mViewCallback.hidePageLoadingView();
                        // The success toast appears only when the response carries data; null data
                        // just hides the loading view.
                        if (response.getData() != null) {
                            mViewCallback.showToast("修改成功");
                        }
                    }
                });

    }

    /**
     * 批量删除
     */
    public void deleteCartList(List<String> id) {
        // Values are Objects here so the id list can sit in the body as a list beside the string
        // fields, which is why postObjectJson is used instead of postJson.
        Map<String, Object> parama = new HashMap<>();
        parama.put("ids", id);
        parama.put("source", "2");
        parama.put("shopId", UserOperation.getInstance().getShopId());
        mViewCallback.showPageLoadingView();
        OkRestUtils.postObjectJson(context, "https://s2.mall.example/order-manage/apis/unity/v1/car/batchDeleteCar", parama,
                new GenericsV2Callback<String>() {
                    @Override
                    public void onError(Call call, ErrorEntity bean, int id) {
                        mViewCallback.hidePageLoadingView();
                        ToastUtils.show(context, bean.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<String> response, int id) {
                        mViewCallback.hidePageLoadingView();
                        // The view is notified of the deletion only when data is non-null; a
                        // success with null data only hides the loading view.
                        if (response.getData() != null) {
                            mViewCallback.onDeleteCartlistSuccess();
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

                    // Success only hides the loading view; the count in the response is not handed
                    // to the view.
                    @Override
                    public void onSuccess(Result<String> response, int id) {
                        mViewCallback.hidePageLoadingView();
                        response.getData();

                    }
                });
    }
}
