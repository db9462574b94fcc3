/*
 * Mirrors the notice presenter for promotion messages. It pages cached promotions from the local
 * database under category "2", marks one as read on the shared read endpoint, asks the server for
 * promotions newer than a given activity id, and fetches the combined message-center summary.
 * Results return through callbacks that call the view directly. The isDestroy flag guards the
 * asynchronous database listener, so nothing from it reaches the view after onDestroy.
 */
package com.eldatia.mobile_mall.module.common.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.greendao.MessageCenterHelper;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;
import com.eldatia.mobile_mall.module.common.view.ISalesPromotionView;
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

public class SalesPromotionPresenter extends BasePresenter<ISalesPromotionView> {
    public static final int FROM_DB_PAGE_SIZE = 20;// 促销活动数据库数据每次加载数量
    /**
     * Pre-incremented before each query, so the first load reads page 0. The same value is handed
     * to the view along with the result.
     */
    private int mFromDbPageIndex = -1;
    private boolean isDestroy;

    public SalesPromotionPresenter(Context context, ISalesPromotionView viewCallback) {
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
     * 促销活动，拿缓存的列表数据
     *
     * @param isShowPageLoadingView 是否显示loading
     */
    public void loadFormDb(boolean isShowPageLoadingView) {
        if (isShowPageLoadingView)
            mViewCallback.showPageLoadingView();
        // Category "2" selects promotion rows and matches the type sent in upDate.
        MessageCenterHelper.getMessageCenterListAsyByPage("2", ++mFromDbPageIndex, new MessageCenterHelper.MessageCenterListBeanDataListener() {
            @Override
            public void onMessageListBeanData(List<MessageCenterListBean> data) {
                if (isDestroy)
                    return;
                mViewCallback.hidePageLoadingView();
                // mFromDbPageIndex is read when the listener runs, not when the query started. If
                // two loads overlap, both therefore report the later index.
                mViewCallback.loadSuccess(data, true, mFromDbPageIndex);
            }
        });


    }


    /**
     * 修改列表消息的阅读状态
     *
     * @param messageBean 消息实体类
     */
    public void upDate(final MessageCenterListBean messageBean) {

        // The body is a one-element array, e.g. [{"id":"42","type":"2"}], sent to the same read
        // endpoint as notices.
        JSONArray ja = new JSONArray();
        JSONObject jo = new JSONObject();

        try {
            jo.put("id", messageBean.getId());
            jo.put("type", "2");
            ja.put(jo);

            // On success the same bean is handed back to the view. On failure only a toast with
            // the server's description is shown.
            OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/notice/read", ja.toString(), new GenericsCallback<BaseEntity>() {
                @Override
                public void onError(Call call, ErrorEntity error, int id) {
                    ToastUtils.show(context, error.getDesc());
                }

                @Override
                public void onSuccess(BaseEntity response, int id) {

                    mViewCallback.markSuccess(messageBean);

                }
            });
        } catch (JSONException e) {
            // If building the JSON throws, nothing is sent and the view gets no callback.
            e.printStackTrace();
        }


    }

    /**
     * 获取新消息
     *
     * @param maxActivityId 本地最大的活动id
     */
    public void getNewMessage(String maxActivityId) {

        Map<String, String> params = new HashMap<>();
        params.put("maxActivityId", maxActivityId);
        // The type token tells the generic callback to parse the response as
        // Result<MessageCenterBean>.
        Type javaBeanType = TypeUtils.getType(MessageCenterBean.class);

        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/notice/listNoticePromotion", params, new GenericsTypeCallback<MessageCenterBean>(javaBeanType) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                // Unlike the notice presenter, here the view is told of the failure before the
                // toast is shown.
                mViewCallback.onNewMessageFail();
                ToastUtils.show(context, error.getDesc());
            }

            @Override
            public void onSuccess(Result<MessageCenterBean> data, int id) {
                mViewCallback.onNewMessage(data.getData());


            }
        });


    }

    /**
     * Works the same as the notice presenter's version. The three highest local ids go in one
     * request, the list data goes to the view, and a toast is shown only for a non-null error.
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
