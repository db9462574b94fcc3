/*
 * Loads the red-packet rule settings for one shop and hands them to ISetRedPacketRuleView.
 * getRedPacket shows the page loading view, posts the shop id and hides the loading view on both
 * success and failure.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ISetRedPacketRuleView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.RedPacketBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class SetRedPacketRulePresenter extends BasePresenter<ISetRedPacketRuleView> {

    public SetRedPacketRulePresenter(Context context, ISetRedPacketRuleView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * The view's onNetworkError covers both a failed request and a successful reply that carries
     * no data, so the view cannot tell these two cases apart.
     */
    public void getRedPacket(String shopId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        OkRestUtils.postJson(context, "https://api.mall.example/mallapi/api/mobile/cloudshop/redpacket/config/detail", map, new GenericsV2Callback<RedPacketBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onNetworkError();
                // Only the failure path shows a toast; a reply without data in onSuccess reports
                // the error without any message.
                ToastUtils.show(context, error.getDesc());
            }

            @Override
            public void onSuccess(Result<RedPacketBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                // Settings reach onRetPacketData only when data is non-null; otherwise the view
                // gets the same error callback as a failed request.
                if (response.getData() != null) {
                    mViewCallback.onRetPacketData(response.getData());
                } else {
                    mViewCallback.onNetworkError();
                }
            }
        });
    }
}
