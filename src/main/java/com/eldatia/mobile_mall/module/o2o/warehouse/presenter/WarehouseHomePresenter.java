/*
 * Drives the warehouse home screen with two independent requests. getShopMessage loads the shop's
 * configuration using the cached coordinates, and the page loader is hidden on both success and
 * error. getCartNum fetches the cart item count only for a logged-in user and reports it to the
 * view. Cart failures are silent, so the badge keeps its last value.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseHomeView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.o2o_entity.warehouse_entity.ShopMessageBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class WarehouseHomePresenter extends BasePresenter<IWarehouseHomeView> {


    public WarehouseHomePresenter(Context context, IWarehouseHomeView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * The request matches the shop query in ShopMessageV2Presenter. On error the view also gets
     * onNetworkError and a toast with the server's description.
     */
    public void getShopMessage(String shopId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("longitude", ConfigOperation.getInstance().getTinyDB().getString("common_lontitude"));
        params.put("latitude", ConfigOperation.getInstance().getTinyDB().getString("common_latitude"));
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/queryShopConfInfo", params, new GenericsV2Callback<ShopMessageBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.onNetworkError();
                ToastUtils.show(context, e.getDesc());
                mViewCallback.hidePageLoadingView();
            }

            @Override
            public void onSuccess(Result<ShopMessageBean> response, int id) {
                mViewCallback.setShopInfo(response.getData());
                mViewCallback.hidePageLoadingView();
            }
        });
    }

    /**
     * 获取购物车商品数量(仅登录用户)
     *
     */
    public void getCartNum(){
        // A guest user triggers no request and no view callback at all.
        if (!UserOperation.getInstance().isUserLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserOperation.getInstance().getUserId());
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty", params, new GenericsCallback<CartDataBean>() {
            @Override
            public void onSuccess(CartDataBean response, int id) {
                // A response without data is ignored. The view only hears about the cart when a
                // count is present.
                if(response.getData()==null){
                    return;
                }
                mViewCallback.addToCart(response.getData().getCount());
            }

            @Override
            public void onError(Call call, ErrorEntity e, int id) {

            }
        });
    }
}
