/*
 * Drives an authorised e-shop's sales screen, which has a total-earnings summary and a paged list
 * of one month's orders. getSaleInfo fetches the totals on its own. getFirstEarningsInfo sets the
 * inherited isRefresh flag and restarts at page 1, while getMoreEarningsInfo sets isLoadMore; both
 * then call getMonthOrderList. That method posts year, month, user, shop and paging values. On
 * success it routes the list to the refresh or load-more view method, depending on isLoadMore.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BaseV2Presenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IEShopSellView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.CloudShopOrderBean;
import com.torsanix.model.e_shop_entity.EShopTotalEarningBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

/**
 * 授权微店销售业绩
 */
public class EShopSellV2Presenter extends BaseV2Presenter<IEShopSellView> {
    public static final int PAGE_SIZE = 20;
    /**
     * The value sent as startPage. getFirstEarningsInfo resets it to 1, and because it is public,
     * callers can read or set it directly.
     */
    public int mCurrentPage = 1;

    public EShopSellV2Presenter(Context context, IEShopSellView mViewCallback) {
        super(context, mViewCallback);
    }

    /**
     * Both lifecycle hooks are empty overrides, so the presenter does no setup or teardown here.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    public void getFirstEarningsInfo(String year, String month, String shopId, String userId, boolean isLoading) {
        isRefresh = true;
        mCurrentPage = 1;
        getMonthOrderList(year, month, shopId, userId, isLoading);
    }

    public void getMoreEarningsInfo(String year, String month, String shopId, String userId) {
        isLoadMore = true;
        getMonthOrderList(year, month, shopId, userId, false);
    }

    /**
     * Shows no loading view. Totals reach the view through onGetTotalSale, and error descriptions
     * through the view's showToast.
     */
    public void getSaleInfo(String shopId, String userId, boolean isLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userShopId", shopId);
        OkRestUtils.postJson(context, "https://app.mall.example/account-query/api/eShopEarningInfo/queryEShopTotalAmount", params, new GenericsV2Callback<EShopTotalEarningBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.showToast(e.getDesc());
            }

            @Override
            public void onSuccess(Result<EShopTotalEarningBean> response, int id) {
                mViewCallback.onGetTotalSale(response.getData());
            }
        });
    }

    private void getMonthOrderList(String year, String month, String shopId, String userId, boolean isLoading) {
        if (isLoading) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        params.put("userId", userId);
        params.put("userShopId", shopId);
        params.put("startPage", String.valueOf(mCurrentPage));
        params.put("pageSize",String.valueOf(PAGE_SIZE));
        OkRestUtils.postJson(context, "https://s2.mall.example/order-manage/apis/unity/v1/orderManage/queryEShopMonthAmount", params, new GenericsV2Callback<CloudShopOrderBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                // Error handling goes to the inherited onErrorCall, which is passed the value of
                // mCurrentPage at the moment the error arrives.
                onErrorCall(e, mCurrentPage);
            }

            @Override
            public void onSuccess(Result<CloudShopOrderBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                // showMonthEarning receives the data exactly as returned, which may be null,
                // before the null case below is replaced.
                mViewCallback.showMonthEarning(response.getData());
                // A null payload is replaced with a bean holding an empty list. This lets
                // handleData call getList without a null check, and the view still receives a
                // list.
                if (response.getData() == null) {
                    CloudShopOrderBean data = new CloudShopOrderBean();
                    data.setList(new ArrayList<>());
                    response.setData(data);
                    handleData(response);
                } else {
                    handleData(response);
                }
            }

            private void handleData(Result<CloudShopOrderBean> response) {
                // isLoadMore is cleared after one load-more result, so the next response, such as
                // a refresh, goes to viewRefreshSuccess.
                if (isLoadMore) {
                    mViewCallback.viewLoadMoreSuccess(response.getData().getList());
                    isLoadMore = false;
                } else {
                    mViewCallback.viewRefreshSuccess(response.getData().getList());
                }
            }
        });
    }


}
