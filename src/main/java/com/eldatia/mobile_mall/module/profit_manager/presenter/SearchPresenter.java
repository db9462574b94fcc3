/*
 * Searches by phone number for either agents or wholesalers on one endpoint, told apart by the
 * searchType field: "1" in getAgentInfo and "2" in getWholesalerInfo. Each search parses into its
 * own class under its own tag. The AgentInfo reply reaches onSuccess or onFailure, and the
 * Wholesaler reply reaches onWholeSuccess or onWholeFailure; all four hide the loading view first.
 * Replies arrive only after onCreate has registered the instance on the event bus.
 */
package com.eldatia.mobile_mall.module.profit_manager.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.ISearchView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.profit_entity.AgentInfo;
import com.torsanix.model.profit_entity.Wholesaler;

import java.util.HashMap;
import java.util.Map;

public class SearchPresenter extends BasePresenter<ISearchView> {
    /**
     * Routing follows the tag value, not the constant name: agent searches use TAG_AGENT_PROFIT
     * and wholesaler searches use TAG_PROFIT.
     */
    public static final String TAG_PROFIT = "tag_agent_list";
    private static final String TAG_AGENT_PROFIT = "tag_wholesaler_list";
    public final static int PAGE_SIZE = 10;

    public SearchPresenter(Context context, ISearchView viewCallback) {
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
     * The phone number is sent under the key userID. The loading view opened here is closed by
     * whichever TAG_AGENT_PROFIT subscriber receives the reply.
     */
    public void getAgentInfo(String phoneNum) {
        Map<String, String> stringParams = new HashMap<>();
        mViewCallback.showPageLoadingView();
        stringParams.put("userID", phoneNum);
        stringParams.put("searchType", "1");
        RestUtils.post(context, "https://app.mall.example/mobile-account-service/wholesalePushAmount/searchAgentOrWholesale", stringParams,
                new HttpResponseHandler(AgentInfo.class, TAG_AGENT_PROFIT, context));
    }

    @Subscriber(tag = TAG_AGENT_PROFIT)
    public void onSuccess(AgentInfo data) {
        mViewCallback.hidePageLoadingView();
        if (data != null) {
            mViewCallback.showList(data.getData());
        }
    }

    @Subscriber(tag = TAG_AGENT_PROFIT)
    public void onFailure(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showToast(errorEntity.getDesc());

    }

    public void getWholesalerInfo(String phoneNum) {
        Map<String, String> stringParams = new HashMap<>();
        stringParams.put("userID", phoneNum);
        stringParams.put("searchType", "2");
        mViewCallback.showPageLoadingView();
        RestUtils.post(context, "https://app.mall.example/mobile-account-service/wholesalePushAmount/searchAgentOrWholesale", stringParams,
                new HttpResponseHandler(Wholesaler.class, TAG_PROFIT, context));
    }

    /**
     * A null Wholesaler leaves the shown list as it was.
     */
    @Subscriber(tag = TAG_PROFIT)
    public void onWholeSuccess(Wholesaler data) {
        mViewCallback.hidePageLoadingView();
        if (data != null) {
            mViewCallback.showWholesaleList(data.getData());
        }
    }

    @Subscriber(tag = TAG_PROFIT)
    public void onWholeFailure(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showToast(errorEntity.getDesc());
    }
}
