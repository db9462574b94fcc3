/*
 * Serves the shop's product management screen. It loads product counts for the logged-in user's
 * shop, reloads them whenever a tag_update_shelf_count event arrives, and reads or sets the shop's
 * proxy switch. Every request posts JSON through OkRestUtils with the shop id from UserOperation.
 * The count request uses a callback with a Result wrapper, while the switch calls receive the bean
 * directly.
 */
package com.eldatia.mobile_mall.module.product.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.product.view.INewProductManagerView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.shop_entity.ProductNumBean;
import com.torsanix.model.shop_entity.ProductQueryBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class NewProductManagerPresenter extends BasePresenter<INewProductManagerView> {

    public NewProductManagerPresenter(Context context, INewProductManagerView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    /**
     * Both outcomes hide the page loading view. Counts reach the view only when the wrapped data
     * is non-null; otherwise the response desc is shown as a toast.
     */
    public void getProductNum() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", UserOperation.getInstance().getShopId());

        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/warehouse/cloudshop/commodity/product/commodity/count", params, new GenericsV2Callback<ProductNumBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, errorEntity.getDesc());
            }

            @Override
            public void onSuccess(Result<ProductNumBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && response.getData() != null) {
                    mViewCallback.onProductNum(response.getData());
                } else {
                    ToastUtils.show(context, response.getDesc());
                }
            }
        });
    }

    /**
     * Any event posted with this tag re-fetches the counts, and the string payload is ignored.
     */
    @Subscriber(tag = "tag_update_shelf_count")
    public void refreshTabLayout(String refresh) {
        getProductNum();
    }

    /**
     * No loading indicator is shown for this query. On success the bean is passed to onDxState as
     * received, and an error only shows its desc.
     */
    public void requestQueryDx() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", UserOperation.getInstance().getShopId());
        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/mobile/shop/queryShopProxySwitch", params, new GenericsCallback<ProductQueryBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                ToastUtils.show(context, errorEntity.getDesc());
            }

            @Override
            public void onSuccess(ProductQueryBean response, int id) {
                mViewCallback.onDxState(response);
            }
        });
    }

    /**
     * switchStatus is final so the callback can echo it. onDxSubmit receives the requested status,
     * not a value read from the response, and the loading dialog is hidden on both outcomes.
     */
    public void requestSubmitDx(final int switchStatus) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", UserOperation.getInstance().getShopId());
        params.put("switchStatus", switchStatus + "");
        mViewCallback.showLoadingDialog();
        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/mobile/shop/setShopProxySwitch", params, new GenericsCallback<ProductQueryBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, errorEntity.getDesc());
            }

            @Override
            public void onSuccess(ProductQueryBean response, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.onDxSubmit(switchStatus);
            }
        });
    }
}
