/*
 * Lists a shop's orders and asks the server to export selected orders, reporting back through the
 * order view callback. getOrderlist fills shop id, page size 10 and role 2 into the caller's
 * request bean, turns it into JSON with fastjson and posts that string. A non-empty order page
 * goes to the list callback and an empty one to the empty-state callback. exportOrderlist posts
 * the given order ids and hands the returned string to the view. Errors in both requests hide the
 * loading view and toast the server's description.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.IGetOrdertView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.seller_entity.RequestOrderlistBean;
import com.torsanix.model.seller_entity.SellerOrderBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class ExportOrdertPresenter extends BasePresenter<IGetOrdertView> {

    public ExportOrdertPresenter(Context context, IGetOrdertView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Changes the caller's bean in place, so the shop id, page size and role set here remain on it
     * after the call. Paging fields not set here must already be on the bean. A null bean sends
     * nothing and shows no loading view.
     */
    public void getOrderlist(RequestOrderlistBean bean){
        if(bean==null){
            return;
        }
        bean.setShopId(UserOperation.getInstance().getShopId());
        bean.setPageSize(10);
        bean.setRole(2);
        // Serialised after the three setters so the JSON carries their values.
        String s = JSON.toJSONString(bean);

        mViewCallback.showPageLoadingView();
        OkRestUtils.postJsonString(context, "https://s2.mall.example/order-manage/apis/unity/v1/orderManage/orderList", s, new GenericsV2Callback<SellerOrderBean.DataBean>() {
            @Override
            public void onError(Call call, ErrorEntity bean, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context,bean.getDesc());
            }

            @Override
            public void onSuccess(Result<SellerOrderBean.DataBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response == null ||response.getData() == null) {
                    // A missing response or missing data hides the loader but leaves the list as
                    // it was, without showing the empty state.
                    return;
                }
                SellerOrderBean.DataBean data = response.getData();
                if (data != null) {
                    List<SellerOrderBean.DataBean.OrderPageBean> orderPage = data.getOrderPage();
                    if (orderPage != null && orderPage.size() >0) {
                        mViewCallback.onGetOrderListSuccess(orderPage);
                    } else {
                        mViewCallback.onEmptyOrderlist();
                    }
                }
            }
        });

    }


    public void exportOrderlist(List<String> orderIdList){
        Map<String, Object> map = new HashMap<>();
        // The list is sent as a JSON array under orderIdList, which is why the map holds Object
        // values and postObjectJson is used.
        map.put("orderIdList", orderIdList);
        mViewCallback.showPageLoadingView();
        OkRestUtils.postObjectJson(context, "https://s2.mall.example/order-manage//apis/unity/v1/OrderManageClump/Appexport",map, new GenericsV2Callback<String>() {
            @Override
            public void onError(Call call, ErrorEntity bean, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context,bean.getDesc());
            }

            @Override
            public void onSuccess(Result<String> response, int id) {
                mViewCallback.hidePageLoadingView();
                // The data inside the response may still be null; the view receives it as it is.
                if (response != null ) {
                    mViewCallback.onExportOrderlist(response.getData());
                }
            }
        });
    }
}
