/*
 * Loads a shop's totals grouped by year and month and hands the list to an ITotalDataView. The
 * form argument picks either earnings or sales. A list Type built with TypeUtils lets the generic
 * callback parse the response into List<TotalDataBean>. Both callbacks hide the loading dialog and
 * call loadComplete before anything else, so refresh indicators end even on failure. Success data
 * reaches the view only when it is non-null.
 */
package com.eldatia.mobile_mall.module.merchant.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.merchant.view.ITotalDataView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.TotalDataBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class TotalDataPresenter extends BasePresenter<ITotalDataView> {
    public TotalDataPresenter(Context context, ITotalDataView viewCallback) {
        super(context, viewCallback);
    }

    /**
     *
     * @param shopId 店铺id
     * @param showDialog 是否显示加载弹框
     * @param form 1：月收益，2：月销售额
     */
    public void getData(String shopId,boolean showDialog,int form){
        // When showDialog is false, for example on a silent reload, the callbacks still call
        // hideLoadingDialog without a matching show.
        if(showDialog){
            mViewCallback.showLoadingDialog();
        }
        Map<String,String> map = new HashMap<>();
        map.put("shopId",shopId);
        // Without this element type, the callback could not turn the JSON array into TotalDataBean
        // objects.
        Type type = TypeUtils.getListType(TotalDataBean.class);
        String url = "";
        // Only form 1 or form 2 sets an address. Any other value leaves url empty, and the request
        // is still posted.
        if(form == 1){
            url = "https://s2.shop.example/order-manage/apis/unity/v3/orderManage/queryEarningGroupBy";
        }else if(form == 2){
            url = "https://s2.shop.example/order-manage/apis/unity/v3/orderManage/queryAllSaleGroupBy";
        }
        OkRestUtils.postJson(context, url, map, new GenericsTypeCallback<List<TotalDataBean>>(type) {

            @Override
            public void onError(Call call, ErrorEntity error,int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.loadComplete();
                if(error != null){
                    mViewCallback.showToast(error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<List<TotalDataBean>> response,int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.loadComplete();
                if(response != null && response.getData() != null){
                    mViewCallback.getBaseDataSuccess(response.getData());
                }
            }
        });

    }
}
