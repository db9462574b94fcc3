/*
 * Loads a paged card-packet log for a time value and passes each page to ICardDetailView.
 * getFirstData resets to page 1 and keeps the time; getMoreDatas steps to the next page. Replies
 * arrive through EventBus under TAG_WALLTE_DETAIL, and the payload type chooses the success or
 * error handler, so registration in onCreate must stay in place until onDestroy.
 */
package com.eldatia.mobile_mall.module.e_card.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.e_card.view.ICardDetailView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.CardDetailBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CardDetailPresenter extends BasePresenter<ICardDetailView> {
    private static final String TAG_WALLTE_DETAIL = "tag_can_take_detail";
    public static int PAGE_SIZE=20;
    /**
     * Current page; it is sent as startPage and handed to the view with each result.
     */
    public int mCurrentPage = 1;
    private String mTime;

    public CardDetailPresenter(Context context, ICardDetailView viewCallback) {
        super(context,viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void getFirstData(boolean isShowLoad,String time){
        mCurrentPage = 1;
        mTime = time;
        getWallteDetail(isShowLoad);
    }

    public void getMoreDatas(){
        mCurrentPage++;
        getWallteDetail(false);
    }

    private void getWallteDetail(boolean isShowLoad){
        if(isShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        Map<String,String> map=new HashMap<>();
        // Unlike the cash-record request, this one sends the page as startPage.
        map.put("startPage", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        map.put("time", mTime);
        RestUtils.post(context, "https://app.shop.example/mobile-account-service/userAccount/cardPacketLogList", map, generateHandler(CardDetailBean.class, TAG_WALLTE_DETAIL, context));
    }

    @Subscriber(tag = TAG_WALLTE_DETAIL)
    public void onWalletDetailEvent(CardDetailBean bean) {
        mViewCallback.hidePageLoadingView();
        // A null payload is handled as a failure using an empty error entity.
        if(bean==null){
            onWalletDetailError(new ErrorEntity());
            return;
        }
        ((ICardDetailView) mViewCallback).onCardDetail(bean.getData(),mCurrentPage);
    }

    @Subscriber(tag = TAG_WALLTE_DETAIL)
    public void onWalletDetailError(ErrorEntity bean) {
        mViewCallback.onCardDetailFail();
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        // The network error page appears only for page 1. The counter then drops back, with a
        // floor of 1, so a failed page is requested again on the next load. For example, a failure
        // on page 4 leaves 3, and the next getMoreDatas requests 4.
        if(mCurrentPage==1) {
            mViewCallback.onNetworkError();
        }
        mCurrentPage--;
        if(mCurrentPage<=1){
            mCurrentPage=1;
        }
    }
}
