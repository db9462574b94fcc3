/*
 * Loads a shop's ladder reward detail page by page and hands each page to the view. Callers set
 * the shop id and search days first. They then call getFirstData to restart at page 1 or
 * getMoreDatas to advance, and both go through one request method. That method snapshots the page
 * number, so the callbacks report the page that was asked for. Failures and null payloads share
 * one handler, which notifies the view and steps the page counter back, never below 1.
 */
package com.eldatia.mobile_mall.module.partner.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.partner.view.ICopartnerRewardDetailView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.partner_entity.LadderRewardBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class CopartnerRewardDetailPresenter extends BasePresenter<ICopartnerRewardDetailView> {
    /**
     * One-based page of the latest request; raised before a load-more and rolled back when that
     * request fails.
     */
    private int mCurrentPage;
    /**
     * Rows requested per page, and also the row count that signals more pages exist.
     */
    public int pageSize = 14;
    /**
     * Sent as-is in each request, so it must be set before getFirstData.
     */
    private String searchDays;
    private String mShopId;

    public CopartnerRewardDetailPresenter(Context context, ICopartnerRewardDetailView baseIView) {
        super(context, baseIView);
    }

    public void setSearchDays(String searchDays) {
        this.searchDays = searchDays;
    }

    /**
     * 刷新数据
     */
    public void getFirstData(boolean isShowLoad) {
        // Refresh always restarts from page 1, whatever was loaded before.
        mCurrentPage = 1;
        getWallteDetail(isShowLoad);
    }

    /**
     * 加载更多数据
     */
    public void getMoreDatas() {
        // Raised before the request so it asks for the next page; ladderRewardError undoes this if
        // the request fails.
        mCurrentPage++;
        getWallteDetail(false);
    }

    /**
     * 获取阶梯奖励明细
     *
     * @param flag 是否显示加载中
     */
    private void getWallteDetail(boolean flag) {
        if (flag)
            mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("startPage", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("searchDays", searchDays);
        params.put("shopId", mShopId);
        // Captured because mCurrentPage can change before the async callback runs, and the view
        // needs the page this response belongs to.
        final int currentPage = mCurrentPage;
        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/accountquery/queryPartnerStepEarningDetail", params, new GenericsV2Callback<List<LadderRewardBean>>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                ladderRewardError(errorEntity, currentPage);
            }

            @Override
            public void onSuccess(Result<List<LadderRewardBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                // A success with no data is handled as an error, so the page counter is rolled
                // back too.
                if (response.getData() == null) {
                    ladderRewardError(new ErrorEntity(), currentPage);
                    return;
                }
                int size = response.getData().size();
                // A full page means more may follow. For example, 14 rows give true and 9 rows
                // give false, which ends load-more.
                mViewCallback.onLadderRewardList(response.getData(), size == pageSize, currentPage);
            }
        });
    }


    private void ladderRewardError(ErrorEntity errorEntity, int currentPage) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, errorEntity.getDesc());
        mViewCallback.onLadderRewaradError(currentPage);
        // For example, a failed load of page 3 returns the counter to 2. A failed first page goes
        // from 1 to 0 and is clamped back to 1.
        mCurrentPage--;
        if (mCurrentPage <= 1)
            mCurrentPage = 1;
    }

    public void setShopId(String shopId) {
        mShopId = shopId;
    }
}
