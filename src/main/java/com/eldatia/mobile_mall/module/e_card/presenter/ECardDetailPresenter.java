/*
 * Loads the e-card detail list page by page and hands each page, or its failure, to the view.
 * getFirstData resets the page counter to 1 and getMoreData advances it, then both call the shared
 * request builder, which posts the current page and a fixed page size. The reply comes back on the
 * default event bus under one tag, and the success or failure subscriber runs according to the
 * posted type. Both subscribers read the same counter to tell the view which page the result
 * belongs to. Registration in onCreate and removal in onDestroy mark the span in which replies are
 * received.
 */
package com.eldatia.mobile_mall.module.e_card.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.e_card.view.IECardDetailView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.e_card_entity.ECardDetailBean;

import java.util.HashMap;

public class ECardDetailPresenter extends BasePresenter<IECardDetailView> {

    private static final String TAG_GET_ECARD_DETAIL = "tag_get_ecard_detail";
    public static final int PAGE_SIZE = 20;
    /**
     * Page number sent as startPage. It counts from 1, is incremented before a load-more, and is
     * stepped back when that load fails, but is never left below 1.
     */
    private int mCurrentPage = 1;

    public ECardDetailPresenter(Context context, IECardDetailView viewCallback) {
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
     * 获取第一页数据，需要重置页数
     *
     * @param isShowLoad 是否显示loading图标
     */
    public void getFirstData(boolean isShowLoad) {
        mCurrentPage = 1;
        getECardDetailData(isShowLoad);
    }

    /**
     * 获取下一页数据
     */
    public void getMoreData() {
        mCurrentPage++;
        getECardDetailData(false);
    }

    /**
     * 获取eCard明细数据
     *
     * @param isShowLoad 是否显示loading图标
     */
    private void getECardDetailData(boolean isShowLoad) {
        // The parameters are read from the counter at call time, so callers must set the page
        // first, as getFirstData and getMoreData do.
        HashMap<String,String> params = new HashMap<>();
        params.put("startPage",String.valueOf(mCurrentPage));
        params.put("pageSize",String.valueOf(PAGE_SIZE));
        if (isShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        // generateHandler ties the reply to TAG_GET_ECARD_DETAIL, so it reaches the two
        // subscribers below through the event bus.
        RestUtils.post(context, "https://api.example/mobile-account-service/userAccount/eCardDetail",
                params, generateHandler(ECardDetailBean.class, TAG_GET_ECARD_DETAIL, context));
    }

    @Subscriber(tag = TAG_GET_ECARD_DETAIL)
    public void onECardDetailData(ECardDetailBean bean) {
        mViewCallback.hidePageLoadingView();
        // A reply without data is treated as a failure, so the view is told the page failed and
        // the counter is stepped back, just as for a network error.
        if (bean.getData() != null) {
            mViewCallback.onECardDetailData(bean.getData(), mCurrentPage);
        } else {
            onECardDetailDataFail(new ErrorEntity());
        }
    }

    @Subscriber(tag = TAG_GET_ECARD_DETAIL)
    public void onECardDetailDataFail(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // The view gets the failed page before the counter is decremented. For example, a failed
        // load of page 3 reports 3 and leaves the counter at 2, so the next getMoreData asks for
        // page 3 again. A failed first page drops to 0 and is clamped back to 1.
        mViewCallback.onECardDetailFail(mCurrentPage);
        //获取明细失败后，需要回退页数
        mCurrentPage--;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }
}
