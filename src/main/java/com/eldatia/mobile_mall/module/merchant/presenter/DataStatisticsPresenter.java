/*
 * Fetches a shop's sales summary for the statistics screen and reports it to an
 * IDataStatisticsView. getBaseData shows a loading dialog and posts the shop id as JSON through
 * OkRestUtils. Each callback hides the dialog first. An error shows the server's description as a
 * toast. A success passes the parsed DataStatisticsBean on, but a null result or null data is
 * dropped with no further call to the view.
 */
package com.eldatia.mobile_mall.module.merchant.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.merchant.view.IDataStatisticsView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.DataStatisticsBean;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class DataStatisticsPresenter extends BasePresenter<IDataStatisticsView> {
    public DataStatisticsPresenter(Context context, IDataStatisticsView viewCallback) {
        super(context, viewCallback);
    }

    public void getBaseData(String shopId){
        mViewCallback.showLoadingDialog();
        Map<String,String> map = new HashMap<>();
        map.put("shopId",shopId);
        OkRestUtils.postJson(context, "https://s2.shop.example/order-manage/apis/unity/v3/orderManage/queryOrderSaleInfo", map, new GenericsV2Callback<DataStatisticsBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity,int id) {
                mViewCallback.hideLoadingDialog();
                // A null error entity only closes the dialog, and nothing is shown to the user.
                if(errorEntity != null){
                    mViewCallback.showToast(errorEntity.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<DataStatisticsBean> entity,int id) {
                mViewCallback.hideLoadingDialog();
                // When the body or its data is missing, getBaseDataSuccess is skipped. The view
                // then keeps whatever it showed before.
                if(entity != null && entity.getData() != null){
                    mViewCallback.getBaseDataSuccess(entity.getData());
                }
            }
        });
    }
}
