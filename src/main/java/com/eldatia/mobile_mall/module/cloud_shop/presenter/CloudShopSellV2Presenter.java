/*
 * Loads a shop's sales totals and its monthly order list for a user. getSaleInfo fetches the
 * totals in a single request. getFirstEarningsInfo and getMoreEarningsInfo both call
 * getMonthOrderList, and the inherited isRefresh and isLoadMore flags decide whether a response
 * replaces or extends the list. Paging uses mCurrentPage with PAGE_SIZE rows per request.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BaseV2Presenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopSellView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.CloudShopOrderBean;
import com.torsanix.model.cloud_shop_entity.CloudShopSellBean;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.callback.GenericsV2Callback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class CloudShopSellV2Presenter extends BaseV2Presenter<ICloudShopSellView> {

    public int mCurrentPage = 1;
    public static final int PAGE_SIZE = 20;

    public CloudShopSellV2Presenter(Context context, ICloudShopSellView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    public void getFirstEarningsInfo(String year, String month, String shopId, String userId, boolean isShow) {
        // Marks a refresh and restarts at page 1 before the request is built.
        isRefresh = true;
        mCurrentPage = 1;
        getMonthOrderList(year, month, shopId, userId, isShow);
    }

    public void getMoreEarningsInfo(String year, String month, String shopId, String userId) {
        // isLoadMore routes the next successful response to viewLoadMoreSuccess, and handleData
        // clears it there.
        isLoadMore = true;
        getMonthOrderList(year, month, shopId, userId, false);
    }

    /**
     * Fetches totals for the user and shop; the result is passed with true so the view treats it
     * as a first load, and an error only shows its description.
     */
    public void getSaleInfo(String shopId, String userId, boolean isShow) {
        if (isShow) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userShopId", shopId);
        Type type = TypeUtils.getType(CloudShopSellBean.class);
        OkRestUtils.postJson(context, "https://app.shop.example/account-query/api/cloudShopEarningInfo/queryCloudShopAmount", map, new GenericsTypeCallback<CloudShopSellBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.showToast(error.getDesc());
            }

            @Override
            public void onSuccess(Result<CloudShopSellBean> response, int id) {
                mViewCallback.onGetCountSale(response.getData(), true);
            }

        });

    }


    private void getMonthOrderList(String year, String month, String shopId, String userId, boolean isShow) {
        if (isShow) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> map = new HashMap<>();
        map.put("year", year);
        map.put("month", month);
        map.put("userId", userId);
        // The shop id is sent under the key userShopId, as in getSaleInfo.
        map.put("userShopId", shopId);
        map.put("startPage", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        OkRestUtils.postJson(context, "https://s2.shop.example/order-manage/apis/unity/v1/orderManage/queryProduceByOrderList", map, new GenericsV2Callback<CloudShopOrderBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                // Errors go to the inherited onErrorCall together with the current value of
                // mCurrentPage.
                CloudShopSellV2Presenter.this.onErrorCall(error, mCurrentPage);
            }

            @Override
            public void onSuccess(Result<CloudShopOrderBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                // The view gets the raw data here, before the null substitution below, so
                // showMonthEarning can receive null.
                mViewCallback.showMonthEarning(response.getData());
                // A null payload is replaced by a bean with an empty list, so handleData always
                // has a list to pass to the view.
                if (response.getData() == null) {
                    CloudShopOrderBean bean = new CloudShopOrderBean();
                    bean.setList(new ArrayList<>());
                    response.setData(bean);
                    handleData(response);
                } else {
                    handleData(response);
                }
            }

            private void handleData(Result<CloudShopOrderBean> response) {
                // A load-more response is appended, and the flag is reset so that later responses
                // are treated as refreshes until another load-more sets it; otherwise the list is
                // replaced.
                if (isLoadMore) {
                    mViewCallback.viewLoadMoreSuccess(response.getData().getList());
                    isLoadMore = false;
                } else {
                    mViewCallback.viewRefreshSuccess(response.getData().getList());
                }
            }
        });

    }



    /**
     * 时间string转换long
     */
    private long getStringToDate(String time) {
        // Same year-month parse as in CloudShopSellPresenter: the first instant of that month in
        // epoch milliseconds, or the current time if the text cannot be parsed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l = date.getTime();
        return l;
    }

}
