/*
 * Fetches hot search words and keyword suggestions and hands them to the global search view. Each
 * request posts to its own endpoint with a tag. The answer comes back as an EventBus event that
 * goes to the subscriber whose tag and parameter type match, so onCreate must register the
 * presenter first and onDestroy unregisters it.
 */
package com.eldatia.mobile_mall.module.o2o.search.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.search.view.IGlobalSearchView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.HotBean;
import com.torsanix.model.common_entity.SuggestBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局搜索
 */

public class O2oGlobalSearchPresenter extends BasePresenter<IGlobalSearchView> {

    private static final String GET_HOTDATA = "hot_data";
    public static final String GET_SUGGEST = "suggest_data";

    public O2oGlobalSearchPresenter(Context context, IGlobalSearchView callBackView) {
        super(context, callBackView);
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
     * 获取热词
     */
    public void getHotList() {
        // The hot-word request shows the page loading view, and both its success and error
        // handlers hide it again.
        mViewCallback.showPageLoadingView();
        // No parameters are sent, but the empty map still goes into the post.
        HashMap<String, String> map = new HashMap<>();
        RestUtils.post(context, "https://s1.shop.example/search/api/h1/keyword/hotword", map, new HttpResponseHandler
                (HotBean.class, GET_HOTDATA, context));
    }

    @Subscriber(tag = GET_HOTDATA)
    public void onGetHotList(HotBean entity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onHotData(entity);
    }

    @Subscriber(tag = GET_HOTDATA)
    public void onError(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        // Failures are shown only as a toast with the error description; the view gets no data
        // call.
        ToastUtils.show(context, errorEntity.getDesc());
    }


    /**
     * 获取热词联想
     */
    public void getSuggestList(String queryString, int bussinessStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("queryString", queryString);
        // The business status is sent as its decimal text under "type".
        map.put("type", bussinessStatus + "");
        RestUtils.post(context, "https://s1.shop.example/search/api/h1/keyword/suggest", map, new HttpResponseHandler
                (SuggestBean.class, GET_SUGGEST, context));
    }

    @Subscriber(tag = GET_SUGGEST)
    public void onGetSuggestList(SuggestBean entity) {
        mViewCallback.onSuggestData(entity);
    }

    /**
     * Suggestion failures are ignored, so the view keeps its last suggestions and shows no
     * message.
     */
    @Subscriber(tag = GET_SUGGEST)
    public void onSuggestError(ErrorEntity errorEntity) {
    }

}
