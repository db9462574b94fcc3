/*
 * Drives a transfer of an amount to the account tied to a phone number. It loads the transfer
 * configuration, looks up the recipient by phone, fetches the user's safety data, and submits the
 * order with amount and pay password. Each request gets its reply on the default event bus under
 * its own tag, where a success or failure subscriber updates the view. The amount of the last
 * submitted order is kept in a field so the success handler can pass it on with the returned order
 * id. A String event posted under the pay-password tag is forwarded straight to the view.
 */
package com.eldatia.mobile_mall.module.e_card.presenter;

import android.content.Context;
import android.widget.Toast;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.e_card.view.IExchangeMoneyView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.e_card_entity.ExchangeMoneyBean;
import com.torsanix.model.order_entity.RechargeIdBean;
import com.torsanix.model.user_entity.UserDataBean;
import com.torsanix.model.user_entity.UserInfoByPhoneBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;

/**
 * Description: 充值至手机 Presenter
 */

public class ExchangeMoneyPresenter extends BasePresenter<IExchangeMoneyView> {

    private static final String GET_SAFE_DATA = "tag_exchange_get_base_data";//获取安全数据的广播监听的值
    private static final String TAG_GET_EXCHANGE_PREPARATION = "tag_exchange_preparation";//充值准备数据
    public static final String TAG_GET_ORDERID = "tag_exchange_orderid";
    public static final String TAG_GET_PHONEINFO = "tag_exchange_phoneinfo";

    /**
     * Set only by getRechargeOrderId and read only by onGetOrderId. If two orders are submitted
     * before the first reply arrives, the later amount is the one reported.
     */
    private String money;//充值金额

    public ExchangeMoneyPresenter(Context context, IExchangeMoneyView viewCallback) {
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
     * 获取充值类型准备数据
     */
    public void getExchangeMoneyPreparation() {
        // Preparation uses the full-page loading view. The phone lookup, order and safety-data
        // requests below use a loading dialog instead, and each handler hides the same kind that
        // was shown.
        mViewCallback.showPageLoadingView();
        RestUtils.post(context, "https://api.example/mobile-account-service/userAccount/transferAccountConfig", generateHandler(ExchangeMoneyBean.class, TAG_GET_EXCHANGE_PREPARATION, context));
    }

    /**
     * 成功返回
     *
     * @param bean
     */
    @Subscriber(tag = TAG_GET_EXCHANGE_PREPARATION)
    public void onExchangeMoneyPreparation(ExchangeMoneyBean bean) {
        mViewCallback.hidePageLoadingView();
        // Missing data is routed to the failure handler. That hides the loading view again,
        // switches the view to its network error state and toasts the description of an empty
        // ErrorEntity.
        if (bean.getData() == null) {
            onExchangeMoneyPreparationFail(new ErrorEntity());
        } else {
            mViewCallback.onExchangeMoneyPreparation(bean.getData());
        }
    }

    /**
     * 失败返回
     *
     * @param bean
     */
    @Subscriber(tag = TAG_GET_EXCHANGE_PREPARATION)
    public void onExchangeMoneyPreparationFail(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onNetworkError();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * get user info by phone
     */
    public void getUserInfoByPhone(String phone) {
        mViewCallback.showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        RestUtils.post(context, "https://api.example/mobile-account-service/userAccount/queryAccountInfoByPhone", map, generateHandler(UserInfoByPhoneBean.class, TAG_GET_PHONEINFO, context));
    }

    /**
     * get rechargeOrderId
     */
    public void getRechargeOrderId(String phone, String rechargeFare, String password) {
        mViewCallback.showLoadingDialog();
        // The amount is stored before posting because onGetOrderId passes this stored value, not
        // anything read from the reply, to the result step.
        this.money = rechargeFare;
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("amount", rechargeFare);
        map.put("payPassword", password);
        RestUtils.post(context, "https://api.example/mobile-account-service/userAccount/eCardTransferAccount", map, generateHandler(RechargeIdBean.class, TAG_GET_ORDERID, context));
    }

    @Subscriber(tag = TAG_GET_PHONEINFO)
    public void onGetInfoByPhone(UserInfoByPhoneBean bean) {
        mViewCallback.hideLoadingDialog();
        // The whole bean, not just its data part, is handed to the view to interpret.
        mViewCallback.setPhoneInfo(bean);
    }

    @Subscriber(tag = TAG_GET_PHONEINFO)
    public void onGetInfoByPhoneFailure(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.getUserByPhoneFailed(bean);
    }

    @Subscriber(tag = TAG_GET_ORDERID)
    public void onGetOrderId(RechargeIdBean bean) {
        mViewCallback.hideLoadingDialog();
        // Only a reply with data and a non-empty order id moves on to the result. Otherwise the
        // dialog is hidden and the view gets no further callback.
        if (bean != null && bean.getData() != null && bean.getData().getOrderId().length() > 0) {
            mViewCallback.toResult(bean.getData().getOrderId(), money);
        }
    }

    @Subscriber(tag = TAG_GET_ORDERID)
    public void onGetOrderIdFail(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        mViewCallback.onGetOrderIdFail();
    }

    /**
     * 获取基本安全数据
     */
    public void getBaseData() {
        // Without a logged-in user the method returns before showing the dialog or sending
        // anything, so neither safety-data subscriber fires.
        if (!UserOperation.getInstance().isUserLogin()) {
            return;
        }
        mViewCallback.showLoadingDialog();
        // An empty map is sent, so the request carries no fields of its own.
        HashMap<String, String> map = new HashMap<>();
        RestUtils.post(context, "https://api.example/member/public/mobile/accountSafe/v1/checkUserSafe", map, generateHandler(UserDataBean.class, GET_SAFE_DATA, context));
    }

    /**
     * 获取到安全数据
     *
     * @param bean
     */
    @Subscriber(tag = GET_SAFE_DATA)
    public void onGetBaseDataEvent(UserDataBean bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onUserData(bean.getData());
    }

    /**
     * 获取安全数据出错
     *
     * @param bean
     */
    @Subscriber(tag = GET_SAFE_DATA)
    public void onGetBaseDataError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        // Uses the long toast duration, unlike the other failure handlers here, and leaves the
        // rest of the view state unchanged.
        ToastUtils.show(context, Toast.LENGTH_LONG, bean.getDesc());
    }

    /**
     * 设置支付密码成功
     *
     * @param password
     */
    @Subscriber(tag = "tag_set_pay_password_success")
    public void onSetPayPasswordSuccess(String password) {
        // Runs for a String event under this tag alone and passes the password on unchanged, with
        // no loading state involved.
        mViewCallback.onSetPayPasswordSuccess(password);
    }

}
