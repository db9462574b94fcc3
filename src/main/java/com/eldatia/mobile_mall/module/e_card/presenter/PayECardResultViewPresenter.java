/*
 * Loads the details of one top-up order by its id for the result screen. getDetailMessage shows
 * the page loading view and posts the order id. The reply returns on the default event bus under
 * one tag, and the subscriber matching its type either passes the data to the view or shows a
 * toast and the network error state. Replies are received only between registration in onCreate
 * and removal in onDestroy.
 */
package com.eldatia.mobile_mall.module.e_card.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.e_card.view.IPayECardResultView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.PayECardResultBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;

/**
 * Description: 充值结果页 presenter
 */

public class PayECardResultViewPresenter extends BasePresenter<IPayECardResultView> {

    private static final String PAY_DETAIL_INFO = "tag_pay_ecard_detail_info";//充值明细返回信息标识

    public PayECardResultViewPresenter(Context context, IPayECardResultView viewCallback) {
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
     * 获取详情页信息
     *
     * @param id
     */
    public void getDetailMessage(String id) {
        mViewCallback.showPageLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", id);
        RestUtils.post(context, "https://api.example/mobile-account-service/userAccount/topUpDetail", map, generateHandler(PayECardResultBean.class, PAY_DETAIL_INFO, context));
    }

    /**
     * 获取详情页信息
     */
    @Subscriber(tag = PAY_DETAIL_INFO)
    public void onGetDetailMessage(PayECardResultBean bean) {
        mViewCallback.hidePageLoadingView();
        // A reply without data is handled exactly like a failed request, so the toast shows the
        // description of a fresh ErrorEntity and the view enters its network error state.
        if (bean.getData() == null) {
            onGetDetailMessageFail(new ErrorEntity());
        } else {
            mViewCallback.onPayECardResult(bean.getData());
        }
    }

    /**
     * 获取详情页信息失败
     */
    @Subscriber(tag = PAY_DETAIL_INFO)
    public void onGetDetailMessageFail(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        mViewCallback.onNetworkError();
    }
}
