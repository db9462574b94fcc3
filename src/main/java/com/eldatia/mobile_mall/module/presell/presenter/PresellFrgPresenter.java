/*
 * Loads pages of presale products for one activity and hands each result to an IPresellListView.
 * The view sets activityId before loading. loadFirstPage, loadMoreData and pull-down refresh all
 * move mCurrentPage and then call actionLoadData, which posts the page request. orderListHandler
 * reads mCurrentPage when the response arrives to tell the view whether the page is fresh.
 * Failures step the counter back so the same page is requested again next time.
 */
package com.eldatia.mobile_mall.module.presell.presenter;

import android.content.Context;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.presell.view.IPresellListView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.presell.NewPresellData;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class PresellFrgPresenter extends BasePresenter<IPresellListView> {
    /**
     * 1-based page number sent as startPage. Every failure path clamps it to at least 1.
     */
    private int mCurrentPage = 1;
    private String activityId;

    public PresellFrgPresenter(Context context, IPresellListView viewCallback) {
        super(context, viewCallback);
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    @Override
    public void onCreate() {
        // Registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    public void loadFirstPage(boolean showPageLoadingView) {
        if (showPageLoadingView) {
            mViewCallback.showPageLoadingView();
            // Hides the list while the full-page loading view covers a first load.
            mViewCallback.onCleanView();
        }

        mCurrentPage = 1;
        actionLoadData();
    }


    /**
     * Increments before requesting. If the request fails, the failure path decrements it, so the
     * page is retried rather than skipped.
     */
    public void loadMoreData() {
        mCurrentPage++;
        actionLoadData();
    }

    public void actionLoadData() {
        if (!RestUtils.isNetworkConnected(context)) {
            mViewCallback.hidePageLoadingView();
            // Failure is reported without sending a request. The counter is rolled back, for
            // example from 3 to 2 after a failed load-more, but never below 1.
            mViewCallback.onLoadError();
            mCurrentPage--;
            if (mCurrentPage <= 0) {
                mCurrentPage = 1;
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        // Page size 20 is the threshold the fragment uses to detect the last page.
        params.put("startPage", mCurrentPage + "");
        params.put("activityId", activityId);
        RestUtils.post(context, "https://s1.shop.example/promotion/api/mobile/v1/promotion/preOrderProducts", params, orderListHandler);
    }

    private GsonObjectHttpResponseHandler<NewPresellData> orderListHandler = new GsonObjectHttpResponseHandler<NewPresellData>(NewPresellData.class) {
        @Override
        public String getParams() {
            return null;
        }

        @Override
        public void setParams(String params) {

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
            mViewCallback.hidePageLoadingView();
            mViewCallback.finishRefresh();
            mViewCallback.onLoadError();
            mCurrentPage--;
            if (mCurrentPage <= 0) {
                mCurrentPage = 1;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, NewPresellData response) {
            mViewCallback.hidePageLoadingView();
            mViewCallback.finishRefresh();
            // Data is bound only when the response carries result "000" and a non-null data
            // object. Any other successful response shows the empty view, which also clears rows
            // already listed.
            if (response != null && "000".equals(response.getResult())) {
                NewPresellData.PresellBean data = response.getData();
                if (data != null) {
                    // The page counter at response time decides isFresh: page 1 replaces the list,
                    // and later pages append to it.
                    mViewCallback.bindPreSellData(data, 1 == mCurrentPage);
                } else {
                    mViewCallback.onEmptyWarehouse();
                }
            } else {
                mViewCallback.onEmptyWarehouse();
            }
        }
    };

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

}
