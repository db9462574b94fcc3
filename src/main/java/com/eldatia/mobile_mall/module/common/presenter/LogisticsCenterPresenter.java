/*
 * Serves the logistics message list. Pages of type "3" messages are read from local storage
 * through MessageCenterHelper, newer ones are fetched from the server using the highest stored id,
 * and single messages are marked read on the server. mCurrentPage is shared paging state:
 * resetPage sets it to 0, and each load-more call increments it before reading. isActivityFinish
 * is set in onDestroy, and only the local-read callback checks it before touching the view. The
 * class also carries a message-center summary request that reports failures to the view.
 */
package com.eldatia.mobile_mall.module.common.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.greendao.MessageCenterHelper;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;
import com.eldatia.mobile_mall.module.common.view.ILogisticsCenterView;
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

public class LogisticsCenterPresenter extends BasePresenter<ILogisticsCenterView> {
    public static final int PAGE_SIZE = 20;


    /**
     * Zero-based page index for the local reads; it starts at 0 in the constructor and after
     * resetPage.
     */
    private int mCurrentPage;

    /**
     * activity页面关闭
     */
    private boolean isActivityFinish = false;

    public LogisticsCenterPresenter(Context context, ILogisticsCenterView iLogisticsCenterView) {
        super(context, iLogisticsCenterView);
        mCurrentPage = 0;
    }

    @Override
    public void onCreate() {
        isActivityFinish = false;
    }

    @Override
    public void onDestroy() {
        isActivityFinish = true;
    }

    public void resetPage() {
        this.mCurrentPage = 0;
    }


    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * 获取消息列表
     */
    public void getLogtisticsMessageList(final boolean isShowLoading, final boolean isLoadMore) {
        if (isShowLoading) {
            mViewCallback.showLoadingDialog();
        }
        if (isLoadMore) {
            // The increment comes before the read, so a load-more from page 0 reads page 1. The
            // counter is not rolled back if that page turns out empty.
            mCurrentPage++;
        }
        MessageCenterHelper.getMessageCenterListAsyByPage("3", mCurrentPage
                , new MessageCenterHelper.MessageCenterListBeanDataListener() {
                    @Override
                    public void onMessageListBeanData(List<MessageCenterListBean> messageListBeanList) {
                        // After onDestroy, the result is dropped without touching the view or the
                        // dialog.
                        if (isActivityFinish) return;
                        if (isShowLoading) {
                            mViewCallback.hideLoadingDialog();
                        }
                        // isLoadMore is passed through unchanged, so the view knows which kind of
                        // load produced this list.
                        mViewCallback.getMessageListResult(messageListBeanList, isLoadMore);
                    }
                });

    }

    public void markMessageRead(final MessageCenterListBean bean) {
        // The body is a JSON array holding one object with the message id and type "3".
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", bean.getId());
            jsonObject.put("type", "3");
            jsonArray.put(jsonObject);
            // Only a successful post reports the bean back through markReadSuccess; an error just
            // shows its description.
            OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/notice/read", jsonArray.toString(),
                    new GenericsCallback<BaseEntity>() {
                        @Override
                        public void onError(Call call, ErrorEntity e, int id) {
                            ToastUtils.show(context, e.getDesc());
                        }

                        @Override
                        public void onSuccess(BaseEntity o, int id) {
                            mViewCallback.markReadSuccess(bean);
                        }
                    });
        } catch (JSONException e) {
            // A JSONException can only come from the put calls above, and then no request is sent.
            e.printStackTrace();
        }

    }

    /**
     * 获取网络列表
     */
    public void getLogisticMessageNet() {
        Map<String, String> map = new HashMap<>();
        // Sends the highest locally stored id for type "3" as maxOrderId.
        map.put("maxOrderId", MessageCenterHelper.getMaxId("3"));
        // The Type built here lets GenericsTypeCallback parse the body into
        // Result<MessageCenterBean>.
        Type valueType1 = TypeUtils.getType(MessageCenterBean.class);

        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/notice/listNoticeLogistics", map,
                new GenericsTypeCallback<MessageCenterBean>(valueType1) {
                    @Override
                    public void onError(Call call, ErrorEntity e, int id) {
                        // The view is told of the failure before the toast is shown.
                        mViewCallback.getMessageNetFailed();
                        ToastUtils.show(context, e.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<MessageCenterBean> messageBeanResult, int id) {
                        mViewCallback.getMessageNetSucces(messageBeanResult.getData());
                    }
                });
    }

    /**
     * Same request as MessageCenterPresenter.getMessageCenterData, but it always calls
     * onMessageCenterDataFail on error and shows a toast only when an ErrorEntity is present.
     */
    public void getMessageCenterData(String maxNoticeId, String maxActivityId, String maxOrderId) {
        Map<String, String> map = new HashMap<>();
        map.put("maxNoticeId", maxNoticeId);
        map.put("maxActivityId", maxActivityId);
        map.put("maxOrderId", maxOrderId);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/notice/list", map,
                new GenericsCallback<MessageListBean>() {
                    @Override
                    public void onError(Call call, ErrorEntity e, int id) {
                        mViewCallback.onMessageCenterDataFail();
                        if (e != null) {
                            mViewCallback.showToast(e.getDesc());
                        }
                    }

                    @Override
                    public void onSuccess(MessageListBean response, int id) {
                        mViewCallback.onMessageCenterData(response.getData());
                    }
                });
    }
}
