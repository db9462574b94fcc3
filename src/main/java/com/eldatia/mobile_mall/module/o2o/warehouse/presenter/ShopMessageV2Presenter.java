/*
 * Loads one shop's configuration and manages whether the current user has collected (favourited)
 * that shop. getShopInfo posts the shop id with the coordinates cached in the TinyDB store and
 * hands the result to the view. collectionShop and deleteCollectionShop add or remove the
 * collection, and checkCollection reads the current state. All three report that state through the
 * view's onCollectionShop. Each callback also shows or hides the view's page loader or loading
 * dialog around its request.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IShopMessageView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.collection_entity.CheckCollectionBean;
import com.torsanix.model.o2o_entity.warehouse_entity.ShopMessageBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.callback.GenericsV2Callback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopMessageV2Presenter extends BasePresenter<IShopMessageView> {


    public ShopMessageV2Presenter(Context context, IShopMessageView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Shows the page loader first, and each callback path hides it again. An error also tells the
     * view the network failed and toasts the server's description. A success passes
     * response.getData() to setShopInfo without a null check.
     */
    public void getShopInfo(String shopId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        // The coordinates are read as strings under the keys "common_lontitude" and
        // "common_latitude". The shop is queried relative to the last stored location, not a fresh
        // fix.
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
     * The shop id is sent as a raw JSON body rather than a form map. If the put throws, the
     * exception is only printed and the body sent is "{}".
     */
    public void collectionShop(String shopId) {
        mViewCallback.showLoadingDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/shopcollection/v1/add", params.toString(), new GenericsCallback<BaseEntity>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, e.getDesc());
            }

            @Override
            public void onSuccess(BaseEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                // On success the view is told two things in this order. The shop is now collected,
                // and a separate success hook fires; no toast is shown on this path.
                mViewCallback.onCollectionShop(true);
                mViewCallback.onCollectionSuccess();
            }
        });
    }

    /**
     * This mirrors collectionShop against the delete endpoint. On success it toasts the server's
     * description and reports the collected state as false.
     */
    public void deleteCollectionShop(String shopId) {
        mViewCallback.showLoadingDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/shopcollection/v1/delete", params.toString(), new GenericsCallback<BaseEntity>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, e.getDesc());
            }

            @Override
            public void onSuccess(BaseEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, response.getDesc());
                mViewCallback.onCollectionShop(false);
            }
        });
    }

    /**
     * Shows no loader of its own, so it can run quietly beside getShopInfo. Both callbacks only
     * hide the loading dialog.
     */
    public void checkCollection(String shopId) {
        JSONObject params = new JSONObject();
        try {
            params.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The type token lets the callback parse the body as Result<CheckCollectionBean>. A
        // missing data object counts as "not collected" rather than an error.
        Type type = TypeUtils.getType(CheckCollectionBean.class);
        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/shopcollection/v1/checkOne", params.toString(), new GenericsTypeCallback<CheckCollectionBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hideLoadingDialog();
            }

            @Override
            public void onSuccess(Result<CheckCollectionBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                // "1" means the shop is already collected
                mViewCallback.onCollectionShop(response.getData() != null && "1".equals(response.getData().getIsCollection()));
            }
        });
    }
}
