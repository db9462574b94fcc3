/*
 * Fetches one wholesaler's paged profit details and hands them to an IWholesalerProfitView.
 * getWholesalerProfit shows the loading view and posts the query, with the page number and a fixed
 * page size. The response handler is built with TAG_PROFIT, the same tag the two subscriber
 * methods listen on. Both outcomes hide the loading view and end the view's refresh state. Results
 * are delivered only while the presenter is registered, which runs from onCreate to onDestroy.
 */
package com.eldatia.mobile_mall.module.profit_manager.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.IWholesalerProfitView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.profit_entity.WholesalerProfit;

import java.util.HashMap;
import java.util.Map;

public class WholesalerProfitPresenter extends BasePresenter<IWholesalerProfitView> {
    public static final int PAGE_SIZE = 10;
    public static final String TAG_PROFIT = "tag_wholesaler_profit_list";

    /**
     * PAGE_SIZE as a string, so every request asks for "10" rows.
     */
    private String pageSize = PAGE_SIZE + "";

    public WholesalerProfitPresenter(Context context, IWholesalerProfitView viewCallback) {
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
     * curPage is sent unchanged as pageNo. For example, curPage 2 gives pageNo "2" with pageSize
     * "10", so the view must track and advance the page itself.
     */
    public void getWholesalerProfit(String oredred,String sort,String wholesaleId, int curPage){
        Map<String,String> params = new HashMap<>();
        // These values are stored as given, so nulls stay in the map; the wholesaler id is sent
        // under the key "wholesalerID".
        params.put("oredred",oredred);
        params.put("sort",sort);
        params.put("wholesalerID",wholesaleId);
        params.put("pageNo", curPage+"");
        params.put("pageSize", pageSize);
        mViewCallback.showPageLoadingView();
        RestUtils.post(context, "https://app.mall.example/mobile-account-service/wholesalePushAmount/queryWholesalePushDetail", params, new HttpResponseHandler(WholesalerProfit.class, TAG_PROFIT, context));
    }

    @Subscriber(tag = TAG_PROFIT)
    public void onSuccess(WholesalerProfit wholesaler) {
        mViewCallback.hidePageLoadingView();
        // Called before the null check, so pull-to-refresh ends even when no data arrives.
        mViewCallback.onFinishRefresh();
        if(wholesaler!=null){
            mViewCallback.showList(wholesaler.getData());
        }
    }

    @Subscriber(tag = TAG_PROFIT)
    public void onFailure(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onFinishRefresh();
        // The failure path also ends the refresh, then shows the server's description as a toast.
        mViewCallback.showToast(errorEntity.getDesc());
    }

}
