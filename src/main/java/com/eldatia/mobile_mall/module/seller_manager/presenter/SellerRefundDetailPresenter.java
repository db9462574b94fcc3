/*
 * Sends a seller's decision on a customer's after-sales request and loads the after-sales progress
 * of one order item for the refund view. Each request posts a JSON map that includes the current
 * user's role, with a handler built by generateHandler for one tag. Replies reach the subscriber
 * methods carrying that tag: one takes the success entity and the other takes ErrorEntity. The
 * presenter is registered with the event bus in onCreate and unregistered in onDestroy.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.IRefundDetailView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.seller_entity.RefundDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @请求 申请退款
 */
public class SellerRefundDetailPresenter extends BasePresenter<IRefundDetailView> {

    /**
     * Event-bus tags that link each request to its subscribers: TAG_INFO for the progress query
     * and TAG_ACTION for the seller's decision.
     */
    final String TAG_INFO = "info";
    final String TAG_ACTION = "tag_action";

    public SellerRefundDetailPresenter(Context context, IRefundDetailView viewCallback) {
        super(context, viewCallback);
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
     * 卖家对客户发起的售后做出的操作
     *
     * @param actionId
     * @param productId
     */
    public void refundAction(String actionId, String productId, String orderId, String skuId) {
        // The loading dialog shown here is hidden by whichever of onReasonSuccess or onReasonError
        // receives the reply.
        mViewCallback.showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("action", actionId);
        map.put("orderId", orderId);
        // The productId argument is sent under the key recId.
        map.put("recId", productId);
        map.put("skuId",skuId);
        map.put("role",UserOperation.getInstance().getRole());
        RestUtils.postJsonObject(context, "https://s2.mall.example/order-manage/apis/unity/v1/orderManage/updateOrderAfterSalesStatus", map, generateHandler(BaseEntity.class, TAG_ACTION, context));
    }

    @Subscriber(tag = TAG_ACTION)
    public void onReasonSuccess(BaseEntity object) {
        mViewCallback.hideLoadingDialog();
        // The server's description is shown as a toast before the view is told the action
        // succeeded.
        ToastUtils.show(context, object.getDesc());
        mViewCallback.applySuccess();
    }

    @Subscriber(tag = TAG_ACTION)
    public void onReasonError(ErrorEntity object) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onNetworkError();
        // The view is put into its error state first, and the server's description is then shown
        // as a toast.
        ToastUtils.show(context, object.getDesc());
    }

    //    订单详情获取退款信息
    public void getRefundInfo(String orderid,String skuId) {
        mViewCallback.showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderid);
        map.put("skuId",skuId);
        map.put("role", UserOperation.getInstance().getRole());
            RestUtils.postJsonObject(context, "https://s2.mall.example/order-manage/apis/unity/v1/orderManage/getOrderAfterSalesProgress", map, generateHandler(RefundDataBean.class, TAG_INFO, context));
    }

    @Subscriber(tag = TAG_INFO)
    public void onGetInfoSuccess(RefundDataBean object) {
        mViewCallback.hideLoadingDialog();
        // A reply without data is handled like a network error rather than shown.
        if (object == null || object.getData() == null) {
            mViewCallback.onNetworkError();
        } else {
            mViewCallback.onSetDataForView(object);
        }
    }

    @Subscriber(tag = TAG_INFO)
    public void onGetInfoError(ErrorEntity object) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onNetworkError();
        ToastUtils.show(context, object.getDesc());
    }
}
