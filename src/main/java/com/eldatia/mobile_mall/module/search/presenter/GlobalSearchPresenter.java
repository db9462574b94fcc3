/*
 * Presenter for global search that posts hot-word and keyword-suggestion requests and receives
 * their results as EventBus events. Each request's HttpResponseHandler is built with a tag, and
 * the @Subscriber methods with that tag receive either the parsed bean or an ErrorEntity. Which
 * method of the pair runs depends on which of those two types is posted. The presenter must be
 * registered through onCreate before results arrive, and it is unregistered in onDestroy.
 */
package com.eldatia.mobile_mall.module.search.presenter;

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

public class GlobalSearchPresenter extends BasePresenter<IGlobalSearchView> {
    private static final String GET_HOTDATA="hot_data";
    public static final String GET_SUGGEST="suggest_data";

    public GlobalSearchPresenter(Context context, IGlobalSearchView viewCallback) {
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
     * 获取热搜词汇
     */
    public void getHotList(){
        // The loading view shown here is hidden in both the success handler and the error handler
        // for this tag.
        mViewCallback.showPageLoadingView();
        HashMap<String,String> map=new HashMap<>();
        String url= "https://s1.shop.example/search/api/v1/keyword/hotword";
        // The request body is empty; the hot-word request sends no parameters.
        RestUtils.post(context, url, map, new HttpResponseHandler(HotBean.class,GET_HOTDATA,context));
    }

    @Subscriber(tag = GET_HOTDATA)
    public void onGetHotList(HotBean hotList){
        mViewCallback.hidePageLoadingView();
        mViewCallback.onHotData(hotList);
    }

    @Subscriber(tag = GET_HOTDATA)
    public void onError(ErrorEntity error){
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context,error.getDesc());
    }


    /**
     * 获取建议关键词
     */
    public void getSuggestList(String key,int sign){
        Map<String,String> map=new HashMap<>();
        map.put("queryString",key);
        // sign is sent as its decimal string, e.g. 2 becomes "2".
        map.put("type",sign+"");
        String url= "https://s1.shop.example/search/api/v2/keyword/suggest";
        // Unlike getHotList, this method shows no loading view for suggestions.
        RestUtils.post(context, url, map, new HttpResponseHandler(SuggestBean.class,GET_SUGGEST,context));
    }

    @Subscriber(tag=GET_SUGGEST)
    public void onGetSuggestList(SuggestBean bean){
        mViewCallback.onSuggestData(bean);
    }


    @Subscriber(tag=GET_SUGGEST)
    public void onSuggestError(ErrorEntity error){
    }
}
