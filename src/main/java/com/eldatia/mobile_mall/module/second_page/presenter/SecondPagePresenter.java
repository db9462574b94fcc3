/*
 * Loads a second-level page's layout data and the cart item count for an ISecondPageView.
 * getSecondPageData requests the page using the activity id as the URL plus a timestamp, and its
 * handler calls onSecondPageData or onSecondPageFail, or onNoCityData on HTTP 404. getCartNum
 * posts an empty request through generateHandler with the cart tag, the same tag as the
 * onGetCarNum subscriber, which only receives events while onCreate's registration lasts.
 */
package com.eldatia.mobile_mall.module.second_page.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.second_page.view.ISecondPageView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.cart_entity.CartBean;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.common_entity.ActivityBeanData;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.HashMap;

public class SecondPagePresenter extends BasePresenter<ISecondPageView> {

    private static final String SECOND_PAGE_BOTTOM = "second_page_bottom";
    private String mActivityId;

    public SecondPagePresenter(Context context, ISecondPageView viewCallback) {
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
     * get all data
     */
    public void getSecondPageData(String activityId) {
        // Without a network the failure is reported at once and no loading view is shown.
        if (!RestUtils.isNetworkConnected(context)) {
            onSecondPageFail(new ErrorEntity());
            return;
        }
        mViewCallback.showPageLoadingView();
        mActivityId = activityId;
        // A non-empty id is used as the full request URL, with the current time in milliseconds
        // appended so each URL differs.
        if (!TextUtils.isEmpty(activityId)) {
            RestUtils.get(context, UrlUtil.appendKeyValue(activityId, "timestamp", String.valueOf(Calendar
                    .getInstance()
                    .getTimeInMillis())),
                    new SecondPageDataHandler(ActivityBeanData.class));
        } else {
            new HashMap<String, String>();
            RestUtils.get(context, "",
                    new SecondPageDataHandler
                            (ActivityBeanData.class));
        }
    }

    /**
     * Not an event bus subscriber; only the handler calls it, and a null bean just hides the
     * loading view.
     */
    public void onSecondPageData(ActivityBeanData bean) {
        mViewCallback.hidePageLoadingView();
        if (bean != null) {
            ((ISecondPageView) mViewCallback).onSecondPageData(bean.getData());
        }
    }

    public void onSecondPageFail(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        ((ISecondPageView) mViewCallback).onSecondPageFail(bean);
    }

    private class SecondPageDataHandler extends GsonObjectHttpResponseHandler<ActivityBeanData> {

        String flag;

        public SecondPageDataHandler(Class<ActivityBeanData> dataClass) {
            super(dataClass);
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                throwable) {
            mViewCallback.hidePageLoadingView();
            // A 404 status shows the no-city view instead of the generic failure.
            if (statusCode == 404) {
                mViewCallback.onNoCityData();
            } else {
                onSecondPageFail(new ErrorEntity());
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                              ActivityBeanData dataBean) {
            mViewCallback.hidePageLoadingView();
            ((ISecondPageView) mViewCallback).hideLoadErrorView();
            // A reply with any result other than "000" is dropped: the loading view is already
            // hidden, and neither the data nor the failure callback runs.
            if (dataBean == null || !"000".equals(dataBean.getResult())) {
                return;
            }
            onSecondPageData(dataBean);
        }
    }

    // cart
    private static final String TAG_GET_SECOND_PAGE_CAR_NUM = "second_page_cart_num";

    /**
     * The request carries no parameters; the count arrives later through onGetCarNum.
     */
    public void getCartNum() {
        RequestParams params = new RequestParams();
        RestUtils.post(
                context,
                "https://app.mall.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty",
                params,
                generateHandler(CartDataBean.class,
                        TAG_GET_SECOND_PAGE_CAR_NUM, context));
    }

    @Subscriber(tag = TAG_GET_SECOND_PAGE_CAR_NUM)
    public void onGetCarNum(CartDataBean cartDataBean) {
        // Replies without result "000" are ignored, and the count is shown only when data is
        // present, so the displayed count stays as it was otherwise.
        if (cartDataBean == null || !"000".equals(cartDataBean.getResult())) {
            return;
        }
        CartBean data = cartDataBean.getData();

        if (data != null) {
            ((ISecondPageView) mViewCallback).onSetCartNum(data.getCount());
        }
    }
}
