/*
 * Drives the notification list. It pages cached notices out of the local database, marks a notice
 * as read on the server, asks the server for notices newer than a given id, and fetches the
 * combined message-center summary. Network results come back through OkRestUtils callbacks that
 * call the view directly, with no event bus. The isDestroy flag, set in onCreate and onDestroy,
 * lets the asynchronous database listener drop its result once the screen is gone.
 */
package com.eldatia.mobile_mall.module.common.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.greendao.MessageCenterHelper;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;
import com.eldatia.mobile_mall.module.common.view.INoticeCenterView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.message_entity.MessageListBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCenterViewPresenter extends BasePresenter<INoticeCenterView> {
    public static final int FROM_DB_PAGE_SIZE = 20;// 提醒通知数据库数据每次加载数量
    /**
     * Page counter for database reads. Because it starts at -1 and is pre-incremented, the first
     * load asks for page 0, the next for page 1, and so on, with no reset for the life of this
     * presenter.
     */
    private int mFromDbPageIndex = -1;
    private boolean isDestroy;

    public NoticeCenterViewPresenter(Context context, INoticeCenterView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        isDestroy = false;
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
    }

    /**
     * 提醒通知，拿缓存的列表数据
     *
     * @param isShowPageLoadingView 是否显示loading
     */
    public void loadFormDb(boolean isShowPageLoadingView) {
        if (isShowPageLoadingView)
            mViewCallback.showPageLoadingView();

        // Category "1" selects notice rows, and the same code is sent as the type in markRead.
        // Every call moves on to the next page.
        MessageCenterHelper.getMessageCenterListAsyByPage("1", ++mFromDbPageIndex, new MessageCenterHelper.MessageCenterListBeanDataListener() {
            @Override
            public void onMessageListBeanData(List<MessageCenterListBean> data) {
                // The listener can fire after onDestroy. Returning here keeps the view from being
                // touched then.
                if (isDestroy)
                    return;
                mViewCallback.hidePageLoadingView();
                mViewCallback.loadSuccess(data, true);
            }
        });

    }

    /**
     * 提醒通知消息，设为已读
     *
     * @param item 消息实体类
     */
    public void markRead(final MessageCenterListBean item) {

        // The request body is an array holding one object, for example [{"id":<item
        // id>,"type":"1"}].
        JSONArray ja = new JSONArray();
        JSONObject jo = new JSONObject();

        try {
            jo.put("id", item.getId());
            jo.put("type", "1");
            ja.put(jo);

            OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/notice/read", ja.toString(), new GenericsCallback<BaseEntity>() {
                @Override
                public void onError(Call call, ErrorEntity error, int id) {
                    ToastUtils.show(context, error.getDesc());
                }

                @Override
                public void onSuccess(BaseEntity response, int id) {

                    // The callback holds the final item, so the view is told exactly which message
                    // is now read.
                    mViewCallback.markSuccess(item);

                }
            });
        } catch (JSONException e) {
            // If building the JSON throws, nothing is sent and the view receives no callback.
            e.printStackTrace();
        }


    }

    /**
     * 获取新消息
     *
     * @param maxNoticeId 本地最大的通知id
     */
    public void getNewMessage(String maxNoticeId) {

        Map<String, String> param = new HashMap<>();
        param.put("maxNoticeId", maxNoticeId);
        // The type token lets the generic callback parse a response wrapped as
        // Result<MessageCenterBean>.
        Type javaBeanType = TypeUtils.getType(MessageCenterBean.class);

        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/notice/listNotice", param, new GenericsTypeCallback<MessageCenterBean>(javaBeanType) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                ToastUtils.show(context, error.getDesc());
                mViewCallback.onNewMessageFail();
            }

            @Override
            public void onSuccess(Result<MessageCenterBean> data, int id) {
                mViewCallback.onNewMessage(data.getData());
            }
        });


    }

    /**
     * Sends all three highest local ids in one request and passes the parsed list data to the
     * view. On failure the view is always told, but a toast appears only for a non-null error.
     */
    public void getMessageCenterData(String maxNoticeId, String maxActivityId, String maxOrderId) {

        Map<String, String> param = new HashMap<>();
        param.put("maxNoticeId", maxNoticeId);
        param.put("maxActivityId", maxActivityId);
        param.put("maxOrderId", maxOrderId);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/notice/list", param, new GenericsCallback<MessageListBean>() {

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.onMessageCenterDataFail();
                if (null != error) {
                    mViewCallback.showToast(error.getDesc());
                }
            }

            @Override
            public void onSuccess(MessageListBean data, int id) {
                mViewCallback.onMessageCenterData(data.getData());
            }
        });
    }


}
