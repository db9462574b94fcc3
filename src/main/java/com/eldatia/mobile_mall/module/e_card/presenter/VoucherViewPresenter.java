/*
 * Loads the voucher list page by page for one voucher type. The type is set separately and sent
 * with each request, together with the current page and a fixed page size of 10. Replies go to a
 * response handler held in a field rather than through the event bus, and that handler calls the
 * success or failure method directly. The page counter is reset to 1 for a first load, incremented
 * before a load-more, and stepped back on failure.
 */
package com.eldatia.mobile_mall.module.e_card.presenter;

import android.content.Context;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.e_card.view.IVouchersView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.e_card_entity.EcardVouchersEntity;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class VoucherViewPresenter extends BasePresenter<IVouchersView> {

    private int mCurrentPage = 1;
    public static final int PAGE_SIZE = 10;
    /**
     * Sent as the type parameter. It stays 0 until setType is called, so a first load made before
     * setType asks for type 0.
     */
    private int mType;
    /**
     * One handler instance serves every request. It is built together with the presenter, and the
     * mViewCallback inside it is read only when a reply arrives.
     */
    private GsonObjectHttpResponseHandler<EcardVouchersEntity> voucherListHandler
            = new GsonObjectHttpResponseHandler<EcardVouchersEntity>(EcardVouchersEntity.class) {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Any failure reported to this callback becomes a plain ErrorEntity, so the status
            // code and response text are not passed on.
            onGetVouchersFail(new ErrorEntity());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, EcardVouchersEntity response) {
            mViewCallback.hidePageLoadingView();
            // Only a parsed response whose result field equals this exact string counts as
            // success. A null response or any other value goes through the failure path, which
            // also rolls the page back.
            if (response != null && "000".equals(response.getResult())) {
                onGetVouchers(response);
            } else {
                onGetVouchersFail(new ErrorEntity());
            }
        }
    };

    public VoucherViewPresenter(Context context, IVouchersView viewCallback) {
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

    public void setType(int type) {
        this.mType = type;
    }
    /**
     * 获取优惠券列表第一页，需要重置页数
     *
     * @param isShowLoad 是否显示loading图标
     */
    public void getFirstVouchers(boolean isShowLoad) {
        mCurrentPage = 1;
        getVouchers(isShowLoad);
    }

    /**
     * 获取优惠券列表下一页
     */
    public void getMoreVouchers() {
        mCurrentPage++;
        getVouchers(false);
    }

    /**
     * 获取优惠券列表
     * @param isShowLoad
     */
    private void getVouchers(boolean isShowLoad) {
        if (isShowLoad) {
            mViewCallback.showPageLoadingView();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(mType));
        map.put("startPage", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        RestUtils.post(context, "https://api.example/mobile-account-service/userAccount/v2/queryTickList", map, voucherListHandler);
    }

    /**
     * 拿到优惠券，回调界面.
     */
    public void onGetVouchers(EcardVouchersEntity bean) {
        mViewCallback.hidePageLoadingView();
        // The view gets the page number that was just requested along with its data.
        mViewCallback.onVouchersList(bean.getData(), mCurrentPage);
    }

    /**
     * 获取优惠券失败处理
     *
     * @param bean
     */
    public void onGetVouchersFail(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // The failed page is reported before the rollback. For example, failing page 2 reports 2
        // and resets the counter to 1, and failing page 1 drops to 0 and is clamped to 1.
        mViewCallback.onVouchersFail(mCurrentPage);
        //获取数据失败后，需要回退页数
        mCurrentPage--;
        if (mCurrentPage <= 1) {
            mCurrentPage = 1;
        }
    }
}
