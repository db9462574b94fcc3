/*
 * Loads the agent list for the profit screen. getAgentInfo shows the loading view and posts the
 * two sort fields, and the reply comes back through the event bus under TAG_PROFIT. onCreate must
 * have registered the instance before a request is sent so that the reply reaches it, and
 * onDestroy unregisters it. Success and failure both hide the loading view and call
 * onFinishRefresh before showing the list or the error text.
 */
package com.eldatia.mobile_mall.module.profit_manager.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.IAgentProfitView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.profit_entity.AgentInfo;

import java.util.HashMap;
import java.util.Map;

public class AgentProfitPresenter  extends BasePresenter<IAgentProfitView> {
    public static final String TAG_PROFIT = "tag_agent_list";
    public final static int PAGE_SIZE =10;

    public AgentProfitPresenter(Context context, IAgentProfitView viewCallback) {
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
     * Both arguments are concatenated with an empty string, so a null argument is sent as the text
     * "null" rather than left out of the map.
     */
    public void getAgentInfo(String oredred,String sort) {

        Map<String, String> stringParams = new HashMap<>();
        stringParams.put("oredred",  oredred+"");
        stringParams.put("sort", sort+"");
        mViewCallback.showPageLoadingView();
        RestUtils.post(context, "https://app.mall.example/mobile-account-service/wholesalePushAmount/queryAgentInfo", stringParams,
                new HttpResponseHandler(AgentInfo.class, TAG_PROFIT, context));
    }

    /**
     * The parameter type decides the route: an AgentInfo payload lands here and an ErrorEntity
     * goes to onFailure. A null payload only clears the loading and refresh states.
     */
    @Subscriber(tag = TAG_PROFIT)
    public void onSuccess(AgentInfo data) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onFinishRefresh();
        if (data != null) {

            mViewCallback.showList(data.getData());

        }
    }

    @Subscriber(tag = TAG_PROFIT)
    public void onFailure(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onFinishRefresh();
        mViewCallback.showToast(errorEntity.getDesc());
    }
}
