/*
 * Serves the refund result screen with two EventBus-backed requests. cancelOrder posts the user
 * and order ids under CANCEL_ORDER, and getResultInfo queries the refunded award for an order
 * under PAY_RESULT. Each request shows a loading dialog that both its success and failure
 * subscribers hide. onCreate must register before either request so the tagged replies reach this
 * presenter.
 */
package com.eldatia.mobile_mall.module.pay.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.pay.view.IRefundResultlView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.order_entity.OrderRedPacketBean;
import com.torsanix.model.pay_entity.PayResultEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RefundResultPresenter extends BasePresenter<IRefundResultlView> {


    private static final String CANCEL_ORDER = "cancel_order";
    private static final String PAY_RESULT = "pay_info";
    boolean isO2oOrder ;

    public boolean isO2oOrder() {
        return isO2oOrder;
    }

    public void setO2oOrder(boolean o2oOrder) {
        isO2oOrder = o2oOrder;
    }

    public RefundResultPresenter(Context context, IRefundResultlView iRefundResultView) {
        super(context, iRefundResultView);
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
     * 取消订单
     */
    public void cancelOrder(String orderid) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map=new HashMap<>();
        map.put("userId", UserOperation.getInstance().getUserId());
        map.put("orderId", orderid);
        // Unlike PayPresenter.cancelOrder, this version parses the reply as OrderRedPacketBean and
        // reports it through EventBus with a loading dialog.
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/cancel",
                map, generateHandler(OrderRedPacketBean.class, CANCEL_ORDER, context));
    }

    /**
     * 取消订单返回
     * @param bean
     */
    @Subscriber(tag = CANCEL_ORDER)
    public void onCancelOrderEvent(OrderRedPacketBean bean) {
        mViewCallback.hideLoadingDialog();
        // A reply whose result is "001" only closes the dialog. Any other result toasts desc and
        // calls cancelSuccess; for example, result "000" does both.
        if(!"001".equals(bean.getResult())){
            ToastUtils.show(context,bean.getDesc());
            mViewCallback.cancelSuccess();
        }
    }

    /**
     * 取消订单失败
     * @param bean
     */
    @Subscriber(tag = CANCEL_ORDER)
    public void onCancelOrderError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context,bean.getDesc());
    }

    /**
     * 获取退款结果
     * @param orderid
     */
    public void getResultInfo(String orderid) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map=new HashMap<>();
        map.put("orderId", orderid);
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/v1/award/queryRefundedAward",
                map, generateHandler(PayResultEntity.class, PAY_RESULT, context));
    }

    /**
     * 退款结果返回
     * @param bean
     */
    @Subscriber(tag = PAY_RESULT)
    public void onResultEvent(PayResultEntity bean) {
        mViewCallback.hideLoadingDialog();
        // A null entity and an entity without data both call onNetworkError; only when data is
        // present does setDataForView receive the whole entity.
        if(bean!=null && bean.getData()!=null){
            mViewCallback.setDataForView(bean);
        }else{
            mViewCallback.onNetworkError();
        }
    }

    /**
     * 获取退款结果失败
     * @param bean
     */
    @Subscriber(tag = PAY_RESULT)
    public void onResultError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        // The request failure path toasts desc instead of calling onNetworkError, so a failed
        // request and an empty reply look different to the user.
        ToastUtils.show(context,bean.getDesc());
    }




}
