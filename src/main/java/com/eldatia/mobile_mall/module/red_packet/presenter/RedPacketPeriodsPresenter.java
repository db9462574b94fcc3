/*
 * Fetches the sent red-packet detail list for an IPacketSendDetailView. getRanklist shows page
 * loading and posts the request. The reply reaches one of two tagged @Subscriber methods, chosen
 * by whether the bus delivers a detail entity or an ErrorEntity. The presenter must be registered
 * through onCreate first.
 */
package com.eldatia.mobile_mall.module.red_packet.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.red_packet.view.IPacketSendDetailView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.red_packet.RedPacketDetailRankListEntity;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;

/**
 * 描述： 红包发送详情
 */
public class RedPacketPeriodsPresenter extends BasePresenter<IPacketSendDetailView> {
    /**
     * Bus tag shared by the success and failure handlers below; it is an instance field, but its
     * value is fixed.
     */
    final String GET_REDPACKET_DETAIL_LIST = "get_detail_list";

    public RedPacketPeriodsPresenter(Context context, IPacketSendDetailView viewCallback) {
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

    public void getRanklist() {
        mViewCallback.showPageLoadingView();
        HashMap<String, String> params = new HashMap<>();
        // Posted with an empty parameter map.
        RestUtils.post(context, "https://app.mall.example/red-packet/apis/v1/querySendRedPacketDetail", params, generateHandler(RedPacketDetailRankListEntity.class, GET_REDPACKET_DETAIL_LIST, context));
    }

    @Subscriber(tag = GET_REDPACKET_DETAIL_LIST)
    public void onGetPacketData(RedPacketDetailRankListEntity bean) {
        // A null entity is treated like a failure with no content: loading is hidden and the view
        // is told it has no content, and the error layout is not hidden.
        if (bean == null) {
            mViewCallback.hidePageLoadingView();
            mViewCallback.hasContentWhenNetWorkError(false);
            return;
        }
        // The error layout and loading are hidden before the data is set, so a retry after an
        // error ends with only the data on screen.
        mViewCallback.hideLoadErrorView(); //隐藏错误布局
        mViewCallback.hidePageLoadingView(); //关闭加载框
        mViewCallback.setPacketSendDetailData(bean.getData()); //设置数据
    }

    @Subscriber(tag = GET_REDPACKET_DETAIL_LIST)
    public void onGetPacketDataFailure(ErrorEntity bean) {

        // Toasts only when there is a non-empty description; the loading and no-content handling
        // run in every case.
        if (bean != null && !StringUtils.isEmpty(bean.getDesc())) {
            ToastUtils.show(context, bean.getDesc()); //显示错误信息
        }
        mViewCallback.hidePageLoadingView(); //关闭加载框
        mViewCallback.hasContentWhenNetWorkError(false);
    }


}
