/*
 * Fetches the message-center summary by posting the largest known notice, activity and order ids,
 * and hands the response data to an IMessageCenterView. It keeps no state of its own, and onCreate
 * and onDestroy do nothing.
 */
package com.eldatia.mobile_mall.module.common.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.common.view.IMessageCenterView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.message_entity.MessageListBean;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class MessageCenterPresenter extends BasePresenter<IMessageCenterView> {
    public MessageCenterPresenter(Context context, IMessageCenterView messageCenterView) {
        super(context, messageCenterView);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 获取消息中心数据
     *
     * @param maxNoticeId
     * @param maxActivityId
     * @param maxOrderId
     */
    public void getMessageCenterData(String maxNoticeId, String maxActivityId, String maxOrderId) {
        // Each id goes in under its own key, exactly as the caller passed it.
        Map<String, String> map = new HashMap<>();
        map.put("maxNoticeId", maxNoticeId);
        map.put("maxActivityId", maxActivityId);
        map.put("maxOrderId", maxOrderId);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/notice/list", map,
                new GenericsCallback<MessageListBean>() {
                    @Override
                    public void onError(Call call, ErrorEntity e, int id) {
                        // On failure, the only feedback is a toast, and only when an ErrorEntity
                        // was supplied; the view receives no failure callback.
                        if (e != null) {
                            mViewCallback.showToast(e.getDesc());
                        }
                    }

                    @Override
                    public void onSuccess(MessageListBean response, int id) {
                        // The response data is passed to the view as received.
                        mViewCallback.onMessageCenterData(response.getData());
                    }
                });
    }


}
