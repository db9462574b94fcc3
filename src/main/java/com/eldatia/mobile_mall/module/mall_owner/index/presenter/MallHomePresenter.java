/*
 * Fetches the logged-in user's total cart quantity and passes it to the home view. getCartNum
 * sends nothing when no user id is stored. Otherwise it posts the id as JSON, and a reply that
 * carries data hands its count to IO2oHomeView.addToCart.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.mall_owner.index.view.IO2oHomeView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cart_entity.CartBean;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class MallHomePresenter extends BasePresenter<IO2oHomeView> {
    public MallHomePresenter(Context context, IO2oHomeView mViewCallback) {
        super(context, mViewCallback);
    }

    public void getCartNum(){
        // An empty or missing user id means no one is logged in, so no request is sent and the
        // view keeps whatever count it shows.
        if (TextUtils.isEmpty(UserOperation.getInstance().getUserId())){
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", UserOperation.getInstance().getUserId());
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty", map, new GenericsV2Callback<CartBean>() {
            @Override
            public void onSuccess(Result<CartBean> bean, int id) {
                // A reply without a data body leaves the view untouched instead of reading a count
                // from null.
                if (bean.getData() == null){
                    return;
                }

                mViewCallback.addToCart(bean.getData().getCount());
            }

            // On failure nothing reaches the view, so the displayed count stays as it was.
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {

            }
        });
    }

}
