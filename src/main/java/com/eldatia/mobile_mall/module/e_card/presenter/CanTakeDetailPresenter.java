/*
 * Loads a paged list of cash records for a time value and passes each page to ICanTakeDetailView.
 * getFirstData resets to page 1 and stores the time; getMoreDatas moves to the next page with the
 * same time. Results come back through EventBus under TAG_WALLTE_DETAIL, and the payload type
 * picks the success or error handler, so the presenter must be registered between onCreate and
 * onDestroy.
 */
package com.eldatia.mobile_mall.module.e_card.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.e_card.view.ICanTakeDetailView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.WalletDetailBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CanTakeDetailPresenter extends BasePresenter<ICanTakeDetailView> {
    public static int PAGE_SIZE=20;
    /**
     * Page that was last requested; it is also reported to the view with each result.
     */
    public int mCurrentPage = 1;
    private static final String TAG_WALLTE_DETAIL = "tag_can_take_detail";
    private String mTime;


    public CanTakeDetailPresenter(Context context,ICanTakeDetailView viewCallback) {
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
        // Page number, page size 20 and the stored time are all sent as strings.
        map.put("pageNo", mCurrentPage+"");
        map.put("pageSize", PAGE_SIZE+"");
        map.put("time", mTime);
        RestUtils.post(context, "https://app.shop.example/mobile-account-service/userAccount/recordCashList", map, generateHandler(WalletDetailBean.class, TAG_WALLTE_DETAIL, context));
    }

    @Subscriber(tag = TAG_WALLTE_DETAIL)
    public void onWalletDetailEvent(WalletDetailBean bean) {
        mViewCallback.hidePageLoadingView();
        // A null payload goes through the error path with an empty error entity.
        if(bean==null){
            onWalletDetailError(new ErrorEntity());
            return;
        }
        ((ICanTakeDetailView) mViewCallback).onWalletDetail(bean.getData(),mCurrentPage);
    }

    @Subscriber(tag = TAG_WALLTE_DETAIL)
    public void onWalletDetailError(ErrorEntity bean) {
        mViewCallback.onWalletDetailFail();
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        // Only a first-page failure shows the network error. The counter then steps back, never
        // below 1, so the next getMoreDatas asks for the same page again. For example, a failure
        // on page 3 leaves 2, and a failure on page 1 gives 0, which is clamped to 1.
        if(mCurrentPage==1) {
            mViewCallback.onNetworkError();
        }
        mCurrentPage--;
        if(mCurrentPage<=1){
            mCurrentPage=1;
        }
    }
}
