/*
 * Runs three red-packet server calls for a view implementing IQueryRedPacketView: opening a packet
 * of a given type, fetching share info for the current user, and giving up the adventure
 * qualification. Each call posts through RestUtils with a handler built for one response class and
 * one tag. The presenter registers on the event bus in onCreate, and the @Subscriber methods with
 * that tag receive the outcome. Each tag has one success and one failure subscriber, and the bus
 * picks between them by the type of object posted. Loading views are shown before each request and
 * hidden in both outcomes.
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
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.red_packet.QueryRedPacketEntity;
import com.torsanix.model.red_packet.RedPacketShareInfo;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 通用红包Presenter
 */

public class CommonRedPacketPresenter extends BasePresenter<IQueryRedPacketView> {

    public static final String OPEN_RED_PACKET = "open_common_red_packet";
    public static final String GET_SHARE_INFO = "red_packet_share_info";
    public static final String CANCEL_TAG = "cancel_game";


    public CommonRedPacketPresenter(Context context, IQueryRedPacketView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {

        // Without this registration none of the @Subscriber methods below receive results;
        // onDestroy removes it again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
    }

    /**
     * 打开红包
     *
     * @param type 打开红包的入口
     */
    public void openRedPacket(final int type) {
        //打开loading框
        mViewCallback.onShowCoinLoading();
        // Keeps the coin loading visible for one second before posting; the Handler uses the
        // calling thread's looper. The type goes as a decimal string, for example 2 becomes "2".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("packetType", type + "");

                RestUtils.post(context, "https://app.mall.example/red-packet/apis/v1/clientRedPacket/receive",
                        parameters, generateHandler
                        (QueryRedPacketEntity.class, OPEN_RED_PACKET, context));
            }
        }, 1000);
    }

    @Subscriber(tag = OPEN_RED_PACKET)
    public void onOpenRedPacket(QueryRedPacketEntity queryRedPacketEntity) {

        mViewCallback.onHideCoinLoading();
        if (queryRedPacketEntity != null) {

            // A result code of "11" sends the whole entity to onHasOpen; any other code passes
            // only the data part to onQueryRedPacket. A null entity only hides the loading.
            if ("11".equals(queryRedPacketEntity.getResult())) {
                //已经拆开
                mViewCallback.onHasOpen(queryRedPacketEntity);
            } else {
                //红包拆开
                mViewCallback.onQueryRedPacket(queryRedPacketEntity.getData());
            }
        }
    }

    @Subscriber(tag = OPEN_RED_PACKET)
    public void onOpenRedPacketFail(ErrorEntity errorEntity) {
        mViewCallback.onHideCoinLoading();
        // Shows the server description as a toast before handing the error to the view.
        ToastUtils.show(context, errorEntity.getDesc());
        mViewCallback.onQueryFail(errorEntity);
    }


    /**
     * 请求分享数据
     */
    public void queryShareInfo() {
        mViewCallback.showPageLoadingView();
        Map<String, String> parameters = new HashMap<>();
        // The user id comes from the local user store at the moment of the call.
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

    /**
     * 放弃红包
     */
    public void giveUpGame() {
        mViewCallback.showPageLoadingView();
        HashMap<String, String> parameters = new HashMap<>();
        // Posted with an empty parameter map.
        RestUtils.post(context, "https://app.mall.example/red-packet/apis/v1/slyderAdventures/dropSlyderAdventuresQualify", parameters, generateHandler(BaseEntity.class, CANCEL_TAG, context));
    }

    @Subscriber(tag = CANCEL_TAG)
    public void onCancelSuccess(BaseEntity data) {

        mViewCallback.hidePageLoadingView();
        //成功
        mViewCallback.finishMe();
    }

    @Subscriber(tag = CANCEL_TAG)
    public void onCancelFailure(ErrorEntity data) {

        mViewCallback.hidePageLoadingView();
        mViewCallback.showToast(data.getDesc());
        // The screen closes on failure as well as on success; on failure the description is shown
        // first.
        mViewCallback.finishMe();
    }

}
