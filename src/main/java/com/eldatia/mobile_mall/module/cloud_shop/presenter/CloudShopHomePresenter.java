/*
 * Backs the cloud shop home page. It fetches the shop's index information for the id stored by
 * setShopId, and the logged-in user's cart item count. setShopId must be called before
 * getCloudShopMessage, otherwise the shopId parameter is posted as null. The cart request uses
 * GenericsCallback, which returns the whole CartDataBean. The shop request uses
 * GenericsV2Callback, which wraps its data in a Result.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopHomeView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.cloud_shop_entity.CloudShopMessageBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class CloudShopHomePresenter extends BasePresenter<ICloudShopHomeView> {
    /**
     * Set by setShopId and read at every getCloudShopMessage call.
     */
    private String mShopId;

    public CloudShopHomePresenter(Context context, ICloudShopHomeView viewCallback) {
        super(context, viewCallback);
    }

    public void setShopId(String shopId) {
        mShopId = shopId;
    }

    public void getCartNum() {
        // A logged-out user causes no request at all, so the view's cart count is left as it was.
        if (!UserOperation.getInstance().isUserLogin()) {
            return;
        }
        Map<String, String> commitParams = new HashMap<>();

        commitParams.put("userId", UserOperation.getInstance().getUserId());//用户id

        OkRestUtils.postJson(context, "https://app.shop.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty", commitParams, new GenericsCallback<CartDataBean>() {

            @Override
            public void onSuccess(CartDataBean response, int id) {
                // Missing data leaves the cart count untouched.
                if (response.getData() == null) {
                    return;
                }

                mViewCallback.addToCart(response.getData().getCount());
            }

            // Cart-count errors are ignored, with no toast and no view call.
            @Override
            public void onError(Call call, ErrorEntity error, int id) {

            }
        });
    }

    /**
     * Passing false allows a refresh without the full-page loader; both callbacks still call
     * hidePageLoadingView.
     */
    public void getCloudShopMessage(boolean isShowLoading) {
        // 获取云店首页信息
        if (isShowLoading) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> params = new HashMap<>();
        params.put("shopId", mShopId);

        OkRestUtils.postJson(context,
                "https://app.shop.example/mallapi/api/cloudstore/v1/shop/getIndexShop", params, new GenericsV2Callback<CloudShopMessageBean>() {

                    @Override
                    public void onSuccess(Result<CloudShopMessageBean> response, int id) {
                        mViewCallback.hidePageLoadingView();

                        // Null data counts as a failure: the view gets onMessageFail and the
                        // server's description is toasted.
                        if (response.getData() != null) {
                            mViewCallback.onShopMessage(response.getData());
                        } else {
                            mViewCallback.onMessageFail();
                            ToastUtils.show(context, response.getDesc());
                        }
                    }

                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        mViewCallback.hidePageLoadingView();
                        // The toast comes before onMessageFail, in the same order as the null-data
                        // case.
                        ToastUtils.show(context, error.getDesc());
                        mViewCallback.onMessageFail();
                    }
                });
    }

}
