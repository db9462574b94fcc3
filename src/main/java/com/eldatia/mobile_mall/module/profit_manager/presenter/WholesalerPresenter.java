/*
 * Fetches the wholesaler list from the account service and hands it to an IWholesalerView.
 * getWholesalerInfo shows the page loading view and posts the request. The response handler is
 * given TAG_PROFIT, which is the tag that onSuccess and onFailure subscribe to; both methods hide
 * the loading view. Because onCreate registers this presenter on the EventBus and onDestroy
 * unregisters it, results reach the view only between those two calls.
 */
package com.eldatia.mobile_mall.module.profit_manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.IWholesalerView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.profit_entity.Wholesaler;

import java.util.HashMap;
import java.util.Map;

/**
 * 批发商列表
 */

public class WholesalerPresenter extends BasePresenter<IWholesalerView> {
    public static final int PAGE_SIZE = 10;
    public static final String TAG_PROFIT = "tag_wholesaler_list";

    public WholesalerPresenter(Context context, IWholesalerView viewCallback) {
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
     * A null oredred or sort is sent as the text "null", because concatenating it with "" converts
     * it.
     */
    public void getWholesalerInfo( String oredred,String sort,String agentId){
        Map<String,String> params = new HashMap<>();
        params.put("oredred", oredred + "");
        // agentId is left out of the request entirely when it is null or empty, rather than being
        // sent blank.
        if(!TextUtils.isEmpty(agentId)) {
            params.put("agentId", agentId);
        }
        params.put("sort", sort + "");
        mViewCallback.showPageLoadingView();
        RestUtils.post(context, "https://app.mall.example/mobile-account-service/wholesalePushAmount/queryWholesaleInfo", params, new HttpResponseHandler(Wholesaler.class, TAG_PROFIT, context));
    }

    @Subscriber(tag = TAG_PROFIT)
    public void onSuccess(Wholesaler wholesaler) {
        mViewCallback.hidePageLoadingView();
        // A null response only clears the loading view and leaves the list as it was.
        if (wholesaler != null) {
            mViewCallback.showList(wholesaler.getData());
        }
    }

    @Subscriber(tag = TAG_PROFIT)
    public void onFailure(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showToast(errorEntity.getDesc());
    }
}
