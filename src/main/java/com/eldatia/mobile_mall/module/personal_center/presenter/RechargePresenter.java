/*
 * Drives a phone top-up in two requests. The first looks up the account for a phone number, and
 * the second creates a top-up record whose order id is handed to the view for payment. Each
 * request shows the loading dialog, and every handler for its tag closes it again. Replies arrive
 * as EventBus events split by tag and by parameter type, with ErrorEntity used for failures, while
 * the presenter is registered between onCreate and onDestroy.
 */
package com.eldatia.mobile_mall.module.personal_center.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IRechargeView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.order_entity.RechargeIdBean;
import com.torsanix.model.user_entity.UserInfoByPhoneBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RechargePresenter extends BasePresenter<IRechargeView> {

    //获取订单号
    public static final String TAG_GET_ORDERID="tag_orderid";
    //获取话费信息
    public static final String TAG_GET_CHARGEINFO="tag_chargeinfo";
    //获取手机信息
    public static final String TAG_GET_PHONEINFO="tag_phoneinfo";

    public RechargePresenter(Context context, IRechargeView viewCallback) {
        super(context, viewCallback);
    }

    //获取手机信息
    public void getUserInfoByPhone(String phone){
        mViewCallback.showLoadingDialog();
        Map<String,String> map=new HashMap<>();
        map.put("phone",phone);
        // Sends only the phone, and the whole UserInfoByPhoneBean reaches the view unchecked.
        RestUtils.post(context, "https://app.shop.example/life-mobile-mall/apis/v1/balance/queryUserInfoByPhone",map,generateHandler(UserInfoByPhoneBean.class,TAG_GET_PHONEINFO,context));
    }


    //获取充值订单号
    public void getRechargeOrderId(String phone,String rechargeFare){
        mViewCallback.showLoadingDialog();
        Map<String,String> map=new HashMap<>();
        map.put("phone",phone);
        map.put("rechargeFare",rechargeFare);
        RestUtils.post(context, "https://app.shop.example/life-mobile-mall/apis/v1/balance/addTopUpInfo",map,generateHandler(RechargeIdBean.class,TAG_GET_ORDERID,context));
    }




    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = TAG_GET_PHONEINFO)
    public void onGetInfoByPhone(UserInfoByPhoneBean bean){
        mViewCallback.hideLoadingDialog();
        mViewCallback.setPhoneInfo(bean);
    }

    @Subscriber(tag = TAG_GET_PHONEINFO)
    public void onGetInfoByPhoneFailure(ErrorEntity bean){
        mViewCallback.hideLoadingDialog();
        // Passes the whole error to the view, whereas a failure to get an order id becomes a toast
        // here.
        mViewCallback.getUserByPhoneFailed(bean);
    }


    @Subscriber(tag = TAG_GET_ORDERID)
    public void onGetOrderId(RechargeIdBean bean){
        mViewCallback.hideLoadingDialog();
        // Payment starts only when the bean, its data and a non-empty orderId are all present.
        // Otherwise the dialog closes and nothing else happens.
        if(null!=bean&&null!=bean.getData()&&!TextUtils.isEmpty(bean.getData().getOrderId())){

            mViewCallback.toPay(bean.getData().getOrderId());
        }
    }





    @Subscriber(tag = TAG_GET_ORDERID)
    public void onGetOrderIdFail(ErrorEntity bean){
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context,bean.getDesc());
    }


}
