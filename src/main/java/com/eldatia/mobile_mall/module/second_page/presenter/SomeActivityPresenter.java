/*
 * Loads two promotion data sets over HTTP and passes them to a SomeActivityView. getHighReturnData
 * posts through a handler built by generateHandler under TAG_GET_HIGH_RETURN_INFO, which is the
 * tag of the two subscriber methods below. Those methods only receive events while the presenter
 * is registered on the EventBus, so onCreate must run before a request and onDestroy ends
 * delivery. getPresellListData instead uses the preSellHandler field, which handles its reply
 * directly.
 */
package com.eldatia.mobile_mall.module.second_page.presenter;

import android.content.Context;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.second_page.view.SomeActivityView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.home_entity.HighReturnEntity;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class SomeActivityPresenter extends BasePresenter<SomeActivityView> {

    /**
     * 获取高返数据的tag
     */
    private static final String TAG_GET_HIGH_RETURN_INFO = "get_homev3_high_return_info";
    private static final String TAG_GET_PRE_SELL_INFO = "get_pre_sell_info";
    /**
     * A single handler instance shared by every getPresellListData call. Both callbacks hide the
     * page loading view first. On failure nothing else happens, so the view gets no error
     * callback.
     */
    private GsonObjectHttpResponseHandler<HighReturnEntity> preSellHandler = new GsonObjectHttpResponseHandler<HighReturnEntity>(HighReturnEntity.class) {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mViewCallback.hidePageLoadingView();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final HighReturnEntity presellData) {
            mViewCallback.hidePageLoadingView();
            // A reply is dropped without notice when the entity is null or its result code is
            // anything other than "000". A null data object is dropped the same way, so
            // onGetPreSellData never receives null.
            if (presellData == null || !"000".equals(presellData.getResult())) {
                return;
            }
            HighReturnEntity.HighReturnBean data = presellData.getData();
            if (data == null) {
                return;
            }
            mViewCallback.onGetPreSellData(data);
        }

        @Override
        public String getParams() {
            return null;
        }

        @Override
        public void setParams(String params) {

        }
    };

    public SomeActivityPresenter(Context context, SomeActivityView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration is what lets the @Subscriber methods tagged TAG_GET_HIGH_RETURN_INFO be
        // called. It must be balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求高返数据
     */
    public void getHighReturnData() {
        String url = "https://app.shop.example/life-mobile-mall/apis/v1/promotion/indexHighRebate";
        Map<String, String> map = new HashMap<String, String>();

        RestUtils.post(context, url, map, generateHandler(HighReturnEntity.class, TAG_GET_HIGH_RETURN_INFO, context));
    }

    @Subscriber(tag = TAG_GET_HIGH_RETURN_INFO)
    public void onGetHighReturnError(ErrorEntity errorEntity) {
    }

    @Subscriber(tag = TAG_GET_HIGH_RETURN_INFO)
    public void onGetHighReturn(HighReturnEntity entity) {
        // Only a null entity is filtered here. A non-null entity whose data is null still reaches
        // onGetHighReturnData with null.
        if (entity != null) {
            mViewCallback.onGetHighReturnData(entity.getData());
        }
    }

    public void getPresellListData() {
        String url = "https://s1.shop.example/promotion/api/mobile/v1/promotion/indexPreOrderProducts";
        Map<String, String> map = new HashMap<String, String>();
        // Requests the first page of 20 items with an empty activityId.
        map.put("pageSize", "20");
        map.put("startPage", "1");
        map.put("activityId", "");
        RestUtils.post(context, url, map, preSellHandler);
    }

}
