/*
 * Sends a shop's red-packet count to the server and reports the outcome to its view.
 * commitRedPacket shows a loading dialog, posts the count and shop id as JSON, and hides the
 * dialog in both the error and success callbacks. Because of that, the dialog comes down as soon
 * as a reply or error arrives.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IConfigRedPacketView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class ConfigRedPacketPresenter extends BasePresenter<IConfigRedPacketView> {
    public ConfigRedPacketPresenter(Context context, IConfigRedPacketView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * redCount is sent as its decimal string, so 5 becomes "5". shopId goes into the map
     * unchanged.
     */
    public void commitRedPacket(int redCount, String shopId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("redPacketCount", String.valueOf(redCount));
        map.put("shopId", shopId);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/cloudshop/redpacket/config/update", map, new GenericsV2Callback<Object>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, e.getDesc());
            }

            @Override
            public void onSuccess(Result response, int id) {
                mViewCallback.hideLoadingDialog();
                // The success toast is shown before onSetSuccess, and the view receives the raw
                // Result untouched.
                ToastUtils.show(context, "红包配置成功");
                mViewCallback.onSetSuccess(response);
            }
        });
    }
}
