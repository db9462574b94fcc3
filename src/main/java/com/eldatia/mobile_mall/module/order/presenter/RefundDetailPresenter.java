/*
 * Loads a refund application's detail and info and cancels the application, reporting each result
 * to an IRefundDetailView. Each request is posted with a tag that binds it to a success and an
 * error @Subscriber method. These handlers are reached through the event bus once onCreate has
 * registered the presenter, and onDestroy unregisters it. The detail load uses the page loading
 * view, while cancel and info use the loading dialog.
 */
package com.eldatia.mobile_mall.module.order.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.order.view.IRefundDetailView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.order_entity.RefundDetailData;
import com.torsanix.model.order_entity.RefundInfoData;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请详情  P
 */

public class RefundDetailPresenter extends BasePresenter<IRefundDetailView>{

    final String TAG_CANCEL="canel";
    final String TAG_GETDETAIL="detail";
    final String TAG_INFO="info";

    public RefundDetailPresenter(Context context, IRefundDetailView viewcallback) {
        super(context, viewcallback);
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
     * Looks up the detail by order id and SKU id together; the result goes to onReasonSuccess or
     * onReasonError below.
     */
    public void getRefundDetail(String orderid,String skuId){
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("orderId",orderid);
        map.put("skuId",skuId);
        RestUtils.post(context, "https://api.mall.example/order/apis/v1/refund/getRefundDetail", map, generateHandler(RefundDetailData.class, TAG_GETDETAIL, context));


    }
    @Subscriber(tag = TAG_GETDETAIL)
    public void onReasonSuccess(RefundDetailData data) {
        mViewCallback.hidePageLoadingView();
        // A response without inner data is shown as a network error, the same as a failed request.
        if (data!=null&&data.getData()!=null){
            mViewCallback.onSetDataForView(data);

        }else {
            mViewCallback.onNetworkError();
        }


    }

    @Subscriber(tag = TAG_GETDETAIL)
    public void onReasonError(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
            mViewCallback.onNetworkError();
        ToastUtils.show(context,errorEntity.getDesc());
    }

    /**
     * Deletes the application by refundId. On success the server description is toasted before
     * onCancelSuccess; on failure only the toast appears.
     */
    public void cancelApply(String refundId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("refundId",refundId);
        RestUtils.post(context, "https://api.mall.example/order/apis/v1/refund/delRefundInfo", map, generateHandler(BaseEntity.class, TAG_CANCEL, context));

    }

    @Subscriber(tag = TAG_CANCEL)
    public void onCancelSuccess(BaseEntity data) {
        mViewCallback.hideLoadingDialog();
        // A null entity only closes the dialog.
        if (data!=null){
            ToastUtils.show(context,data.getDesc());
            mViewCallback.onCancelSuccess();
        }

    }
    @Subscriber(tag = TAG_CANCEL)
    public void onCancelnError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context,errorEntity.getDesc());
    }

    public void getRefundInfo(String refundId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("refundId",refundId);
        RestUtils.post(context, "https://api.mall.example/order/apis/v1/refund/getRefundInfo", map, generateHandler(RefundInfoData.class, TAG_INFO, context));

    }
    @Subscriber(tag = TAG_INFO)
    public void onGetInfoSuccess(RefundInfoData data) {
        mViewCallback.hideLoadingDialog();
        // When the response carries no inner data, the dialog is hidden and the view gets no
        // callback.
        if (data!=null&&data.getData()!=null){
            mViewCallback.onGetRefundInfo(data);
        }


    }

    @Subscriber(tag = TAG_INFO)
    public void onGetInfoError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();

        ToastUtils.show(context,errorEntity.getDesc());

    }
}
