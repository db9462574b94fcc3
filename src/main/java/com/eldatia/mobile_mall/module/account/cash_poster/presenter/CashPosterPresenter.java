/*
 * Drives the cash withdrawal screen by submitting a withdrawal request, loading the seller's
 * balance and bank card data, and asking the server for the service fee on an amount. The
 * withdrawal and balance calls pass their tag to generateHandler, and the replies reach the
 * @Subscriber methods carrying the same tag through the event bus. The presenter therefore has to
 * stay registered between onCreate and onDestroy to receive them. The fee query uses an inline
 * callback instead, and every result goes back to the ICashPoster view.
 */
package com.eldatia.mobile_mall.module.account.cash_poster.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.cash_poster.view.ICashPoster;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.common_entity.BooleanDataBean;
import com.torsanix.model.user_entity.ChargeFeeBean;
import com.torsanix.model.user_entity.GetCashBean;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class CashPosterPresenter extends BasePresenter<ICashPoster> {

    /**
     * Each tag links a request to its pair of subscribers and must equal the tag value in the
     * annotations below.
     */
    private final String TAG_CASH_POST = "tag_cash_post";
    private final String TAG_QUERY_CASH = "tag_query_cash";


    public CashPosterPresenter(Context context, ICashPoster viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration lets the tagged subscriber methods receive replies; without it, withdrawal
        // and balance results never reach the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Drops the bus reference so this presenter is no longer notified once the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void withDrawCash(String money, String cardId) {
        // The loading dialog opened here is closed by either onCashPost or onCashPostError.
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("applyAmount", money);
        map.put("cardId", cardId);
        RestUtils.post(context, "https://app.mall.example/mallapi/apis/v1/balance/withdrawApply", map, generateHandler(BooleanDataBean.class, TAG_CASH_POST, context));
    }

    public void queryCash() {
        HashMap<String, String> map = new HashMap<>();
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/balance/queryMoneyAndBankCardOfSeller", map, generateHandler(GetCashBean.class, TAG_QUERY_CASH, context));
    }

    public void queryCharge(Double charge) {
        mViewCallback.showPageLoadingView();
        // Object values are used because the amount goes into a JSON body as a number, not as a
        // form string.
        Map<String, Object> map = new HashMap<>();
        map.put("amount", charge);
        OkRestUtils.postObjectJson(context, "https://app.mall.example/mallapi/apis/v1/balance/getServiceFee", map, new GenericsV2Callback<ChargeFeeBean>() {

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                // On failure the view is still given a fee, 0, rather than being left without one.
                mViewCallback.setChargeFee(0);
            }

            @Override
            public void onSuccess(Result<ChargeFeeBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                // When the response carries no data, setChargeFee is not called and the view keeps
                // whatever fee it had.
                if (response.getData() != null) {
                    mViewCallback.setChargeFee(response.getData().getAmount());
                }
            }
        });
    }

    /**
     * Two subscribers share each tag, and the bus picks between them by the type of the posted
     * event: the result entity or ErrorEntity.
     */
    @Subscriber(tag = TAG_CASH_POST)
    public void onCashPost(BaseEntity resultEntity) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onWithdrawSuccess();
    }

    @Subscriber(tag = TAG_CASH_POST)
    public void onCashPostError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onWithdrawFailure(errorEntity.getDesc());
    }

    @Subscriber(tag = TAG_QUERY_CASH)
    public void onQueryCashSuccess(GetCashBean resultEntity) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.setBankData(resultEntity.getData());
    }

    @Subscriber(tag = TAG_QUERY_CASH)
    public void onQueryCashError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.showToast(errorEntity.getDesc());
    }
}
