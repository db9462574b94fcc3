/*
 * Asks the order server to generate payment-code share info for a behalf order and passes the
 * result to IOrderSuccessV2View. Errors are shown as toasts with the server's desc text, and
 * getPayResult builds only an id map.
 */
package com.eldatia.mobile_mall.module.behalf_order.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.behalf_order.view.IOrderSuccessV2View;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.o2o_entity.behalf.BehalfPayInfoBean;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class OrderSuccessV2Presenter extends BasePresenter<IOrderSuccessV2View>{
    public OrderSuccessV2Presenter(Context context, IOrderSuccessV2View viewCallback) {
        super(context, viewCallback);
    }

    public void getShareInfo(String shopId,String orderId){
        Map<String,String> map=new HashMap<>();
        map.put("shopId",shopId);
        map.put("orderId",orderId);
        // The shop and order ids are posted as a JSON body.
        OkRestUtils.postJson(context, "https://s2.mall.example/order-manage/apis/valetOrder/genPayCode", map, new GenericsV2Callback<BehalfPayInfoBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.showToast(error.getDesc());
            }

            @Override
            public void onSuccess(Result<BehalfPayInfoBean> response, int id) {
                // A null payload is dropped, so the view gets no callback.
                if(response.getData()!=null){
                    mViewCallback.onShareInfo(response.getData());
                }
            }
        });
    }

    @Override
    public boolean isRegisterEvent() {
        return false;
    }

    public void getPayResult(String payOrderId){
        Map<String,String> map=new HashMap<>();
        map.put("id",payOrderId);
    }
}
