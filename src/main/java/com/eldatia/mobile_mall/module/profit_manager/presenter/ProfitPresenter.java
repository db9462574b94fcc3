/*
 * Loads paged profit detail for one of two kinds, business (type 1) or sales (type 2), which post
 * to different endpoints with the same handler class and tag. getProfitData restarts at page 1 and
 * getMoreData advances one page. Both record the type in mType, and onSuccess reads mType to
 * choose showProfit or showSaleProfit, so the type of the last request sent decides how a reply is
 * shown. mCurrentPage is shared by both loaders and onFailure, and the view reads it through
 * getCurrentPage. The tagged replies arrive only after onCreate has registered the instance.
 */
package com.eldatia.mobile_mall.module.profit_manager.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.IProfitView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.profit_entity.BusinessProfitBean;

import java.util.HashMap;
import java.util.Map;

public class ProfitPresenter  extends BasePresenter<IProfitView> {
    public static final String TAG_PROFIT = "tag_business_profit";
    public static final String TAG_SALE_PROFIT = "tag_sale_profit";
    private final static int BUSINESS= 1;
    private final static int SALES= 2;
    public final static int PAGE_SIZE =10;
    /**
     * Starts at 0 before any load. getProfitData sets it to 1 and each getMoreData adds one,
     * giving 1, then 2, then 3.
     */
    private int mCurrentPage =0;
    private int mType=BUSINESS;

    public ProfitPresenter(Context context, IProfitView viewCallback) {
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

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * The year is sent only when time is the string "3"; for any other time the year argument is
     * ignored. A type other than 1 or 2 sends no request.
     */
    public void getProfitData(int type,String time,String year) {
        mCurrentPage =1;
        mType=type;
        Map<String, String> stringParams = new HashMap<>();
        stringParams.put("pageNo",  mCurrentPage+"");
        stringParams.put("pageSize", PAGE_SIZE+"");
        stringParams.put("time",time);
        if ("3".equals(time)){
            stringParams.put("year",year);
        }
        mViewCallback.showPageLoadingView();
        if (type==BUSINESS) {
            RestUtils.post(context, "https://app.mall.example/mobile-account-service/wholesalePushAmount/businessPushDetail", stringParams,
                    new HttpResponseHandler(BusinessProfitBean.class, TAG_PROFIT, context));
        }else if (type==SALES){
            RestUtils.post(context, "https://app.mall.example/mobile-account-service/wholesalePushAmount/salePushDetail", stringParams,
                    new HttpResponseHandler(BusinessProfitBean.class, TAG_PROFIT, context));
        }
    }


    /**
     * Unlike getProfitData, no loading view is shown here; both subscribers signal completion
     * through onFinishRefresh.
     */
    public void getMoreData(int type,String time,String year) {
        // The page is advanced before sending, and onFailure steps it back. After page 2,
        // a failed call leaves the counter at 2.
        mCurrentPage ++;

        mType=type;
        Map<String, String> stringParams = new HashMap<>();
        stringParams.put("pageNo",  mCurrentPage+"");
        stringParams.put("pageSize", PAGE_SIZE+"");
        stringParams.put("time",time);
       if ("3".equals(time)){
            stringParams.put("year",year);
        }
        if (type==BUSINESS) {
            RestUtils.post(context, "https://app.mall.example/mobile-account-service/wholesalePushAmount/businessPushDetail", stringParams,
                    new HttpResponseHandler(BusinessProfitBean.class, TAG_PROFIT, context));
        }else if (type==SALES){
            RestUtils.post(context, "https://app.mall.example/mobile-account-service/wholesalePushAmount/salePushDetail", stringParams,
                    new HttpResponseHandler(BusinessProfitBean.class, TAG_PROFIT, context));
        }

    }
    @Subscriber(tag = TAG_PROFIT)
    public void onSuccess(BusinessProfitBean data) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onFinishRefresh();
        if (data != null) {
            if (mType==BUSINESS){
                mViewCallback.showProfit(data);
            }else if (mType==SALES){
                mViewCallback.showSaleProfit(data);
            }

        }
    }

    /**
     * The floor of 1 keeps a failed first load at page 1 instead of 0. For example, getProfitData
     * fails and leaves page 1, so the next getMoreData asks for page 2.
     */
    @Subscriber(tag = TAG_PROFIT)
    public void onFailure(ErrorEntity errorEntity) {
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        mViewCallback.hidePageLoadingView();
        mViewCallback.onFinishRefresh();
        mViewCallback.showToast(errorEntity.getDesc());
    }
}
