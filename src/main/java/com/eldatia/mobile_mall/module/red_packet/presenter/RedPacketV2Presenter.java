/*
 * Requests an open red packet for an IRedPacketV2View and binds the returned packet data.
 * queryRedPacket shows page loading and posts the request. Results arrive over the event bus under
 * one tag. Two overloads of onQueryRedPacket handle them, and the bus chooses between them by the
 * posted type. onCreate must register the presenter before results can be delivered.
 */
package com.eldatia.mobile_mall.module.red_packet.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.red_packet.view.IRedPacketV2View;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.red_packet.QueryRedPacketEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description :定时派送Presenter
 */

public class RedPacketV2Presenter extends BasePresenter<IRedPacketV2View> {

    /**
     * Shared by both onQueryRedPacket overloads below.
     */
    private final String TAG_QUERY_RED_PACKET = "tag_query_red_packet";

    public RedPacketV2Presenter(Context context, IRedPacketV2View view) {
        super(context, view);
    }

    @Override
    public void onCreate() {

        EventBus.getDefault().register(this);
    }

    public void queryRedPacket() {
        // Uses page loading instead of the coin loading that the other open-packet presenters use.
        mViewCallback.showPageLoadingView();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("", "");
        RestUtils.post(context, "https://app.mall.example/red-packet/apis/v1/openRedPacket",
                parameters, generateHandler
                (QueryRedPacketEntity.class, TAG_QUERY_RED_PACKET, context));
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = TAG_QUERY_RED_PACKET)
    public void onQueryRedPacket(QueryRedPacketEntity queryRedPacketEntity) {
        // Loading is hidden first; the view is bound only when both the entity and its data are
        // non-null.
        mViewCallback.hidePageLoadingView();
        if (queryRedPacketEntity != null) {
            QueryRedPacketEntity.QueryRedPacketBean data = queryRedPacketEntity.getData();
            if (data != null) {
                mViewCallback.onBindRedPacket(data);
            }
        }
    }


    /**
     * 错误回调
     *
     * @param errorEntity
     */
    @Subscriber(tag = TAG_QUERY_RED_PACKET)
    public void onQueryRedPacket(ErrorEntity errorEntity) {

        // Error overload with the same tag: it hides the loading and toasts the description when
        // an error entity is present.
        mViewCallback.hidePageLoadingView();
        if (errorEntity != null) {

            mViewCallback.showToast(errorEntity.getDesc());
        }
    }
}
