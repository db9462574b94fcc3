/*
 * Drives the wallet screen. queryCash fetches the seller's balance and bank card data.
 * getFirstData and getMoreDatas page through the cash record list. Each request gets a handler
 * tagged with a string, and EventBus delivers the parsed bean or an ErrorEntity to the @Subscriber
 * methods with that tag, which update IWalletView. mCurrentPage is shared by the request builders
 * and the reply handlers, so callbacks report the page most recently requested.
 */
package com.eldatia.mobile_mall.module.personal_center.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IWalletView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.WalletDetailBean;
import com.torsanix.model.user_entity.GetCashBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class WalletPresenter extends BasePresenter<IWalletView> {

    private static final String TAG_WALLTE_DETAIL = "tag_wallet_detail";
    /**
     * This field is public, static and not final, so a change affects every instance and every
     * later request.
     */
    public static int PAGE_SIZE = 20;
    public int mCurrentPage = 1;
    /**
     * This is true only for first-page loads, so scrolling for more pages does not pop up the
     * loading dialog.
     */
    public boolean mIsShowLoad = true;
    public WalletPresenter(Context context, IWalletView viewCallback) {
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

    private final String TAG_CASH_POST = "tag_cash_post";
    private final String TAG_QUERY_CASH = "tag_query_cash";
    public void queryCash(){
        mViewCallback.showLoadingDialog();
        // The balance query sends an empty parameter map.
        HashMap<String,String> hashMap = new HashMap<>();
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/balance/queryMoneyAndBankCardOfSeller", hashMap,
                generateHandler(GetCashBean.class, TAG_QUERY_CASH,context));
    }
    @Subscriber(tag = TAG_QUERY_CASH)
    public void onQueryCashSuccess(GetCashBean resultEntity){
        mViewCallback.hideLoadingDialog();
        mViewCallback.setBankData(resultEntity.getData());
    }

    @Subscriber(tag = TAG_QUERY_CASH)
    public void onQueryCashError(ErrorEntity errorEntity){
        mViewCallback.hideLoadingDialog();
        mViewCallback.showToast(errorEntity.getDesc());
        mViewCallback.queryBankFailure();
    }

    public void getFirstData() {
        mIsShowLoad = true;
        mCurrentPage = 1;
        getWallteDetailFirst();
    }

    public void getMoreDatas() {
        mIsShowLoad = false;
        // The page advances before the request is sent; onWalletDetailError steps it back if that
        // request fails.
        mCurrentPage++;
        getWallteDetail();
    }

    /**
     * getWallteDetailFirst builds the same request as getWallteDetail and is reached only from
     * getFirstData.
     */
    private void getWallteDetailFirst(){
        if (mIsShowLoad) {
            mViewCallback.showLoadingDialog();
        }
        Map<String, String> map = new HashMap<>();
        // Both values are sent as decimal strings; for example, page 3 sends pageNo "3" and
        // pageSize "20".
        map.put("pageNo", mCurrentPage + "");
        map.put("pageSize", PAGE_SIZE + "");

        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/balance/recordCashList", map,
                generateHandler(WalletDetailBean.class, TAG_WALLTE_DETAIL, context));
    }

    private void getWallteDetail(){
        if(mIsShowLoad){
            mViewCallback.showLoadingDialog();
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", mCurrentPage + "");
        map.put("pageSize", PAGE_SIZE + "");

        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/balance/recordCashList", map,
                generateHandler(WalletDetailBean.class, TAG_WALLTE_DETAIL, context));
    }

    @Subscriber(tag = TAG_WALLTE_DETAIL)
    public void onWalletDetailEvent(WalletDetailBean bean){
        mViewCallback.hideLoadingDialog();
        // A null bean gets the same network-error treatment as a failed first page.
        if(bean == null){
            mViewCallback.onNetworkError();
            return;
        }
        ((IWalletView)mViewCallback).onWalletDetail(bean.getData(),mCurrentPage);
    }

    @Subscriber(tag = TAG_WALLTE_DETAIL)
    public void onWalletDetailError(ErrorEntity bean){
        mViewCallback.onWalletDetailFail();
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // Only a failed first page shows the network-error state; later pages just get the toast.
        if(mCurrentPage == 1){
            mViewCallback.onNetworkError();
        }
        // Rolls the page back so the next getMoreDatas asks for the same page again. For example,
        // a failure on 3 goes back to 2 and retries 3; a failure on 1 gives 0, which is clamped
        // back to 1.
        mCurrentPage--;
        if(mCurrentPage <=1){
            mCurrentPage = 1;
        }
    }
}
