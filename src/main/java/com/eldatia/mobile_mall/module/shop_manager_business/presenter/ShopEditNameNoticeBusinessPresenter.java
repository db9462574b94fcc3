/*
 * Saves a shop's name or its notice text and reports the saved value to the view. updateName goes
 * through RestUtils with the MODIFY_SHOP_INFO tag, which the two subscriber methods also use, and
 * keeps the name in a field so that onShopInfoEvent can pass it on. Those subscribers only receive
 * between the register call in onCreate and the unregister call in onDestroy. updateNotice instead
 * handles its reply in an inline callback that captures the notice text directly.
 */
package com.eldatia.mobile_mall.module.shop_manager_business.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop_manager_business.view.IShopEditNameBusinessView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class ShopEditNameNoticeBusinessPresenter extends BasePresenter<IShopEditNameBusinessView> {

    final String MODIFY_SHOP_INFO = "modify_shop_info";

    /**
     * Name from the latest updateName call, read back by onShopInfoEvent when the success event
     * arrives.
     */
    private String mName;

    public ShopEditNameNoticeBusinessPresenter(Context context, IShopEditNameBusinessView viewCallback) {
        super(context, viewCallback);
    }

    public void updateName(String shopId, final String name){
        mName = name;
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        // Concatenating with an empty string yields text; a null id or name becomes the string
        // "null".
        params.put("shopId", "" + shopId);
        params.put("shopName", ""+name);
        RestUtils.post(context, "https://app.mall-shop.example/mallapi/api/user/updateShopInfo", params, generateHandler(BaseEntity.class, MODIFY_SHOP_INFO, context));
    }

    public void updateNotice(String shopId, final String shopNotice){
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", "" + shopId);
        params.put("shopNotice", "" + shopNotice);
        // This reply is handled in the inline callback below, not by the MODIFY_SHOP_INFO
        // subscribers.
        OkRestUtils.postJson(context, "https://app.mall-shop.example/mallapi/api/mobile/shop/setting/saveBusinessSaid", params, new GenericsV2Callback<BaseEntity>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, error.getDesc());
            }

            @Override
            public void onSuccess(Result<BaseEntity> response, int id) {
                mViewCallback.hideLoadingDialog();
                // viewSuccess runs for any non-null response, whether or not it has data; missing
                // data only adds a toast of the description first. A null response just hides the
                // dialog.
                if (response == null || response.getData() == null) {
                    if (response != null) {
                        ToastUtils.show(context, response.getDesc());
                        mViewCallback.viewSuccess(shopNotice);
                    }
                } else {
                    mViewCallback.viewSuccess(shopNotice);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Paired with onShopInfoError by tag; which of the two runs depends on whether a BaseEntity or
     * an ErrorEntity is posted.
     */
    @Subscriber(tag = MODIFY_SHOP_INFO)
    public void onShopInfoEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        mViewCallback.viewSuccess(mName);
    }

    @Subscriber(tag = MODIFY_SHOP_INFO)
    public void onShopInfoError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }
}
