/*
 * Pages through product survey records that match a key and a salesman code. loadFirstPage resets
 * to page 1 and loadMoreData advances one page; both go through actionLoadData. That method posts
 * JSON with OkRestUtils and handles the reply in an inline callback rather than through the event
 * bus. Any failure, whether offline or from the server, steps the page back with a floor of 1, so
 * the next loadMoreData asks for the same page again. key and salesmanCode are read at send time,
 * so the setters must be called before a load for the filters to apply.
 */
package com.eldatia.mobile_mall.module.profit_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.IProfitProductSearchView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.query_goods_researched_entity.QueryGoodsResearcherBean;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class ProfitProductSearchPresenter extends BasePresenter<IProfitProductSearchView> {
    private int mCurrentPage = 1;
    /**
     * Both filters default to the empty string, so both are sent with every request even when
     * never set.
     */
    String key = "";
    String salesmanCode = "";


    public ProfitProductSearchPresenter(Context context, IProfitProductSearchView viewCallback) {
        super(context, viewCallback);
    }

    public String getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        this.salesmanCode = salesmanCode;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    public void setCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    /**
     * With showDialogFlag false, neither the loading view nor onCleanView is called, so the
     * current list stays on screen until the reply arrives.
     */
    public void loadFirstPage(boolean showDialogFlag) {
        if (showDialogFlag) {
            mViewCallback.showPageLoadingView();
            mViewCallback.onCleanView();
        }
        mCurrentPage = 1;
        actionLoadData();
    }

    public void loadMoreData() {
        mCurrentPage++;
        actionLoadData();
    }


    public void actionLoadData() {
        if (!RestUtils.isNetworkConnected(context)) {
            mViewCallback.hidePageLoadingView();
            mViewCallback.onLoadError();
            // Offline case: loadMoreData from page 2 makes it 3, and it falls back to 2 here. A
            // first page goes from 1 to 0 and is clamped back to 1.
            mCurrentPage--;
            if (mCurrentPage <= 0) {
                mCurrentPage = 1;
            }
            return;
        }
        Map<String, String> stringParams = new HashMap<>();
        stringParams.put("key", key);
        stringParams.put("pageIndex", mCurrentPage + "");
        stringParams.put("salesmanCode", salesmanCode);
        stringParams.put("pageSize", String.valueOf(20));
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/productsurvey/v1/list", stringParams, new GenericsCallback<QueryGoodsResearcherBean>() {
            @Override
            public void onError(Call call, ErrorEntity bean, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                mViewCallback.onLoadError();
                mCurrentPage--;
                if (mCurrentPage <= 0) {
                    mCurrentPage = 1;
                }
            }

            @Override
            public void onSuccess(QueryGoodsResearcherBean bean, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                // Only a result of "000" counts as success; a null bean or any other result code
                // shows the empty view.
                if (bean == null || !"000".equals(bean.getResult())) {
                    mViewCallback.onEmptyWarehouse();
                } else {

                    if (bean.getData() != null ) {
                        // The second argument tells the view whether this reply is for page 1.
                        mViewCallback.bindData(bean.getData(), 1 == mCurrentPage);
                    } else {
                        // 显示空布局
                        mViewCallback.onEmptyWarehouse();
                    }

                }
            }


        });


    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
