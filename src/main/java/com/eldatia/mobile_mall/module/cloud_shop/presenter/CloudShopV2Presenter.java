/*
 * Fetches the signed-in user's total cart quantity and hands it to the view's addToCart. With no
 * stored user id nothing is requested. A failed request or a response without data leaves the view
 * untouched.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopV2View;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.cart_entity.CartDataBean;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class CloudShopV2Presenter extends BasePresenter<ICloudShopV2View> {

    public CloudShopV2Presenter(Context context, ICloudShopV2View viewCallback) {
        super(context, viewCallback);
    }

    public void getCartNum() {
        String userId = UserOperation.getInstance().getUserId();
        // Skips the request entirely when the user id is null or empty.
        if(TextUtils.isEmpty(userId)){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserOperation.getInstance().getUserId());
        OkRestUtils.postJson(context, "https://app.shop.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty", params, new GenericsCallback<CartDataBean>() {
            @Override
            public void onSuccess(CartDataBean response, int id) {
                // A response without data is ignored rather than shown as a count of zero.
                if (response.getData() == null) {
                    return;
                }
                mViewCallback.addToCart(response.getData().getCount());
            }

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
            }
        });
    }
}
