/*
 * Pages through the partner's overall earnings detail and reports each page to the same view
 * interface and row type used for ladder rewards. getFirstData resets to page 1 and getMoreDatas
 * advances. Both post the page, page size and search days, and unlike the ladder presenter there
 * is no shop id. The requested page is captured for the callbacks. Failures and null data go to
 * one handler that steps the counter back, keeping it at least 1.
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

public class CopartnerTotalDetailPresenter extends BasePresenter<ICopartnerRewardDetailView> {
    /**
     * Page of the latest request; raised for load-more and rolled back on failure.
     */
    private int mCurrentPage;
    /**
     * Requested rows per page; a reply of exactly this many rows tells the view more pages may
     * exist.
     */
    public int pageSize = 14;
    private String searchDays;

    public CopartnerTotalDetailPresenter(Context context, ICopartnerRewardDetailView baseIView) {
        super(context, baseIView);
    }

    /**
     * Must be set before the first request, because it is sent verbatim each time.
     */
    public void setSearchDays(String searchDays) {
        this.searchDays = searchDays;
    }

    /**
     * 刷新数据
     */
    public void getFirstData(boolean isShowLoad) {
        mCurrentPage = 1;
        getWallteDetail(isShowLoad);
    }

    /**
     * 加载更多数据
     */
    public void getMoreDatas() {
        mCurrentPage++;
        getWallteDetail(false);
    }

    /**
     * 获取合伙人收益明细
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
        // Snapshot so the view receives the page this reply answers, even if mCurrentPage has
        // moved on.
        final int currentPage = mCurrentPage;
        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/accountquery/queryPartnerEarningDetail", params, new GenericsV2Callback<List<LadderRewardBean>>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                ladderRewardError(errorEntity, currentPage);
            }

            @Override
            public void onSuccess(Result<List<LadderRewardBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                // Null data counts as failure, so the load-more increment is undone.
                if (response.getData() == null) {
                    ladderRewardError(new ErrorEntity(), currentPage);
                    return;
                }
                int size = response.getData().size();
                // For example, 14 rows mean more pages may follow, and 5 rows mean the list has
                // ended.
                mViewCallback.onLadderRewardList(response.getData(), size == pageSize, currentPage);
            }
        });
    }


    private void ladderRewardError(ErrorEntity errorEntity, int currentPage) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, errorEntity.getDesc());
        mViewCallback.onLadderRewaradError(currentPage);
        // Undoes the increment from getMoreDatas; a failed first page clamps back to 1 instead of
        // 0.
        mCurrentPage--;
        if (mCurrentPage <= 1)
            mCurrentPage = 1;
    }
}
