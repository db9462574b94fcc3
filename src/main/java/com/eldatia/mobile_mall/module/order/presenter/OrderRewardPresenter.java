/*
 * Pages through order-reward list entries for one shop, filtered by status. getFirstData resets to
 * page 1 and getMoreData advances the page, and both then call requestOrderRewardList. That method
 * posts JSON through OkRestUtils with an inline callback that reports straight to the view.
 * mCurrentPage is one-based and is stepped back after any failure so the same page can be
 * requested again.
 */
package com.eldatia.mobile_mall.module.order.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.order.view.IOrderRewardView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.order_entity.OrderRewardListBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class OrderRewardPresenter extends BasePresenter<IOrderRewardView> {

    /**
     * The page is sent as pageNo exactly as stored, so page 1 is the first page.
     */
    private int mCurrentPage = 1;

    public OrderRewardPresenter(Context context, IOrderRewardView viewCallback) {
        super(context, viewCallback);
    }

    public void getFirstData(boolean isShowLoading, String shopId, String status) {
        mCurrentPage = 1;
        requestOrderRewardList(isShowLoading, shopId, status);
    }

    public void requestOrderRewardList(boolean isShowLoading, String shopId, String status) {
        // getMoreData always passes false here, so appended pages load without the full-page
        // loading view.
        if (isShowLoading)
            mViewCallback.showPageLoadingView();
        Map map = new HashMap();
        map.put("pageNo", mCurrentPage + "");
        map.put("pageSize", "10");
        map.put("shopId", shopId);
        map.put("status", status);
        // A list Type is needed because the reply's data is parsed as a List of
        // OrderRewardListBean.
        Type listType = TypeUtils.getListType(OrderRewardListBean.class);
        OkRestUtils.postJson(context, "https://s2.mall.example/order-manage/apis/unity/v3/orderManage/queryOrderListForTradingStatus", map,
                new GenericsTypeCallback<List<OrderRewardListBean>>(listType) {
                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        mViewCallback.hidePageLoadingView();
                        ToastUtils.show(context, error.getDesc());
                        // The view gets the failed page before it is rolled back. Example:
                        // getMoreData moves the page from 2 to 3, the request fails, onGetFail(3)
                        // is called and the page returns to 2. A failed first page goes from 1 to
                        // 0 and is clamped back to 1.
                        mViewCallback.onGetFail(mCurrentPage);
                        mCurrentPage--;
                        if (mCurrentPage < 1) {
                            mCurrentPage = 1;
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<OrderRewardListBean>> response, int id) {
                        mViewCallback.hidePageLoadingView();
                        if (response.getData() != null) {
                            mViewCallback.onOrderRewardResult(response.getData(), mCurrentPage);
                        } else {
                            // A reply without data counts as a failure and rolls the page back in
                            // the same way.
                            mViewCallback.onGetFail(mCurrentPage);
                            mCurrentPage--;
                            if (mCurrentPage < 1) {
                                mCurrentPage = 1;
                            }
                        }
                    }
                });
    }

    public void getMoreData(String shopId, String status) {
        mCurrentPage++;
        requestOrderRewardList(false, shopId, status);
    }
}
