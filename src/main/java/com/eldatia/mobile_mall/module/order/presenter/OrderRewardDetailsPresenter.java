/*
 * Loads the detail record for one order, keyed by order id and shop id, and passes it to an
 * order-reward details view. The request is sent as JSON through OkRestUtils with an inline
 * callback whose type comes from TypeUtils. Replies therefore reach the view directly without
 * EventBus, and onCreate and onDestroy have nothing to register or release.
 */
package com.eldatia.mobile_mall.module.order.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.order.view.IOrderRewardDetailsView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.order_entity.OrderDetailsInfoBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class OrderRewardDetailsPresenter extends BasePresenter<IOrderRewardDetailsView> {

    public int currentPage = 1;

    public OrderRewardDetailsPresenter(Context context, IOrderRewardDetailsView viewCallback) {
        super(context, viewCallback);
    }

    public void requestOrderRewardDetails(String orderId, String shopId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        map.put("shopId", shopId);
        // The callback needs the runtime Type of OrderDetailsInfoBean so that the Result body can
        // be parsed into it.
        Type type = TypeUtils.getType(OrderDetailsInfoBean.class);
        OkRestUtils.postJson(context, "https://s2.mall.example/order-manage/apis/unity/v3/orderManage/queryOrderDetail", map,
                new GenericsTypeCallback<OrderDetailsInfoBean>(type) {
                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        mViewCallback.hidePageLoadingView();
                        // onNetworkError is called on every error; the toast is added only when an
                        // ErrorEntity was supplied.
                        mViewCallback.onNetworkError();
                        if(error != null)
                        mViewCallback.showToast(error.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<OrderDetailsInfoBean> response, int id) {
                        mViewCallback.hidePageLoadingView();
                        // A reply with no data only hides the loading view, so the view receives
                        // neither a success nor an error.
                        if (response != null && response.getData() != null) {
                            mViewCallback.onOrderRewardDetailsSuccess(response.getData());
                        }
                    }
                    
                });

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
