/*
 * Fetches a presale activity's overview and relays EventBus messages to an IPresellActivityView.
 * getPresell posts a request whose handler is tagged TAG_LIST. The subscribers listening on that
 * tag turn the outcome into data, an empty view, or a network error. Other tags let separate code
 * ask the view to refresh or retitle its tabs. These subscribers fire only between onCreate and
 * onDestroy.
 */
package com.eldatia.mobile_mall.module.presell.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.presell.view.IPresellActivityView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.presell.NewPresellData;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 预售列表
 */
public class PresellListPresenter extends BasePresenter<IPresellActivityView> {
    final String TAG_LIST = "preselllist";

    final String TAG_UPDATETITLE = "updatetitle";


    public PresellListPresenter(Context context, IPresellActivityView viewCallback) {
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

    public void getPresell(String activityId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        // It requests a single product on page 1, because only the response's category list
        // decides whether data or the empty view is shown.
        params.put("pageSize", "1");
        params.put("startPage", "1");
        params.put("activityId", activityId);

        // The handler is built with TAG_LIST, the tag the two subscribers below listen on.
        RestUtils.post(context, "https://s1.shop.example/promotion/api/mobile/v1/promotion/preOrderProducts",
                params, generateHandler(NewPresellData.class, TAG_LIST, context));
    }

    @Subscriber(tag = TAG_LIST)
    public void onSuccess(NewPresellData data) {
        mViewCallback.hidePageLoadingView();
        // Data is shown only when the response has a non-empty categories list. A null response,
        // null data, or zero categories shows the empty view.
        if (data != null && data.getData() != null && data.getData().getCategories() != null && data.getData().getCategories().size() > 0) {
            mViewCallback.onSetDataForView(data);
        } else {
            mViewCallback.onEmptyView();
        }
    }

    @Subscriber(tag = TAG_LIST)
    public void onError(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onNetworkError();
        // Besides the error page, the error entity's description is shown as a toast.
        ToastUtils.show(context, errorEntity.getDesc());
    }

    /**
     * Receives strings posted on "tag_preselllist" and passes them unchanged to refreshTab.
     */
    @Subscriber(tag = "tag_preselllist")
    public void onGetUpdataMessage(String s) {
        mViewCallback.refreshTab(s);
    }


    /**
     * Receives int positions posted on TAG_UPDATETITLE and forwards them to updatetab.
     */
    @Subscriber(tag = TAG_UPDATETITLE)
    public void onUpdateTitle(int position) {
        mViewCallback.updatetab(position);
    }
}
