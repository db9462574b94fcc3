/*
 * Opens red packets and fetches share info for an IQueryRedPacketView, through two open endpoints
 * and one share-info endpoint. Both open calls show the coin loading, wait one second, then post.
 * Results come back over the event bus to tagged @Subscriber methods, and the bus picks the
 * success or ErrorEntity handler by the posted type. Registration in onCreate must come before any
 * request for a result to be delivered.
 */
package com.eldatia.mobile_mall.module.red_packet.presenter;

import android.content.Context;
import android.os.Handler;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.red_packet.view.IQueryRedPacketView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.red_packet.QueryRedPacketEntity;
import com.torsanix.model.red_packet.RedPacketShareInfo;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 拆红包模块
 */

public class QueryRedPacketPresenter extends BasePresenter<IQueryRedPacketView> {


    /**
     * These tag values differ from the ones in CommonRedPacketPresenter, so a result posted under
     * one presenter's tag reaches only that presenter even when both are registered.
     */
    public static final String OPEN_RED_PACKET_V2 = "query_red_packet_v2";
    public static final String GET_SHARE_INFO = "red_packet_share_info_v2";

    public QueryRedPacketPresenter(Context context, IQueryRedPacketView viewCallback) {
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
     * Tag for results of queryRedPacket.
     */
    public static final String GET_QUERY_RED_PACKET = "query_red_packet";


    public void queryRedPacket() {
        //打开loading框
        mViewCallback.onShowCoinLoading();
        // Delays the request one second on the calling thread's looper while the coin loading
        // stays on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Posted without a parameter map.
                RestUtils.post(context, "https://app.mall.example/red-packet/apis/v1/openRedPacket",
                        generateHandler
                        (QueryRedPacketEntity.class, GET_QUERY_RED_PACKET, context));
            }
        }, 1000);
    }

    /**
     * Same flow as queryRedPacket, but with a different endpoint and the OPEN_RED_PACKET_V2 tag.
     */
    public void openRedPacketV2() {
        //打开loading框
        mViewCallback.onShowCoinLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/redPacket/openRedPacket",
                        generateHandler
                        (QueryRedPacketEntity.class, OPEN_RED_PACKET_V2, context));
            }
        }, 1000);
    }

    /**
     * Hides the loading and passes only the data part; a null entity does nothing more.
     */
    @Subscriber(tag = OPEN_RED_PACKET_V2)
    public void onQueryNewRedPacket(QueryRedPacketEntity queryRedPacketEntity) {

        mViewCallback.onHideCoinLoading();
        if (queryRedPacketEntity != null) {

            mViewCallback.onQueryRedPacket(queryRedPacketEntity.getData());
        }
    }

    @Subscriber(tag = OPEN_RED_PACKET_V2)
    public void onQueryNewFail(ErrorEntity errorEntity) {

        mViewCallback.onHideCoinLoading();
        // Toasts the server description, then reports the error to the view.
        ToastUtils.show(context, errorEntity.getDesc());
        mViewCallback.onQueryFail(errorEntity);
    }

    /**
     * Same handling as onQueryNewRedPacket; the two differ only in which request's tag they listen
     * on.
     */
    @Subscriber(tag = GET_QUERY_RED_PACKET)
    public void onQueryRedPacket(QueryRedPacketEntity queryRedPacketEntity) {

        mViewCallback.onHideCoinLoading();
        if (queryRedPacketEntity != null) {

            mViewCallback.onQueryRedPacket(queryRedPacketEntity.getData());
        }
    }

    @Subscriber(tag = GET_QUERY_RED_PACKET)
    public void onQueryFail(ErrorEntity errorEntity) {

        mViewCallback.onHideCoinLoading();
        ToastUtils.show(context, errorEntity.getDesc());
        mViewCallback.onQueryFail(errorEntity);
    }


    /**
     * Uses the current user id from the local store; the result arrives under this presenter's own
     * share-info tag.
     */
    public void queryShareInfo() {
        mViewCallback.showPageLoadingView();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("userId", UserOperation.getInstance().getUserId());
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/user/getRedEnvelopeShareInfoByUserId", parameters, generateHandler(RedPacketShareInfo.class, GET_SHARE_INFO, context));
    }

    @Subscriber(tag = GET_SHARE_INFO)
    public void onGetShareInfo(RedPacketShareInfo redPacketShareInfo) {

        mViewCallback.hidePageLoadingView();
        mViewCallback.showShareInfo(redPacketShareInfo);
    }

    @Subscriber(tag = GET_SHARE_INFO)
    public void onGetShareFailure(ErrorEntity errorEntity) {

        mViewCallback.hidePageLoadingView();
        mViewCallback.onGetShareInfoFailure(errorEntity.getDesc());
    }

}
