/*
 * Starts payments and recharges for the pay screen. Each pay method shows a loading dialog, posts
 * its map and gets the reply as an EventBus event under its own tag. Success handlers pass Alipay
 * or WeChat pay info to the view. Failure handlers toast the desc, or on two tags report a
 * cancelled order when the code is -101. Recharge stores payType before sending so that the reply
 * handler knows which pay info to build. checkSetPayPassword and cancelOrder answer through
 * OkRestUtils callbacks rather than EventBus, and onCreate must register before any EventBus-based
 * request.
 */
package com.eldatia.mobile_mall.module.pay.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.pay.view.IPayView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.pay_entity.CardMoneyEntity;
import com.torsanix.model.pay_entity.PayInfoBean;
import com.torsanix.model.pay_entity.PayInfoDataBean;
import com.torsanix.model.pay_entity.RechargePayInfoEntity;
import com.torsanix.model.pay_entity.WeiXinPayInfoBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

/**
 * Presenter - 支付
 *
 */
public class PayPresenter extends BasePresenter<IPayView> {

    /**
     * 支付事件的标识
     */
    final String PAY_ZFB = "pay_zfb";
    final String PAY_WEIXIN = "pay_weixin";
    final String PAY_ZFB_MALL = "pay_zfb_mall";
    final String PAY_WEIXIN_MALL = "pay_wechat_mall";
    final String PAY_RECHARGE = "pay_recharge";
    private static final String CARD_MONEY = "get_card_money";


    public PayPresenter(Context context, IPayView iPayView) {
        super(context, iPayView);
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
     * 发起支付宝支付
     */
    public void payZfb(Map<String, String> map) {
        mViewCallback.showLoadingDialog();
        // The caller's map is sent exactly as given, so it must already hold every parameter the
        // order endpoint needs; nothing is added here.
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/pay/alipay", map, generateHandler(PayInfoDataBean.class, PAY_ZFB, context));
    }

    /**
     * 获取支付宝信息成功事件
     */
    @Subscriber(tag = PAY_ZFB)
    public void onPayZfbEvent(PayInfoDataBean bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onGetZfbPayInfoSucess(bean.getData());
    }

    /**
     * 支付宝支付失败事件
     */
    @Subscriber(tag = PAY_ZFB)
    public void onPayZfbError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        // Only result "-101" goes to onPayOrderCancle with the whole error entity, and any other
        // result just toasts desc; the mall variants below have no such branch.
        if ("-101".equals(bean.getResult())) {
            mViewCallback.onPayOrderCancle(bean);
        } else {
            ToastUtils.show(context,bean.getDesc());
        }
    }

    /**
     * 发起支付宝支付
     */
    public void payZfbMall(Map<String, String> map) {
        mViewCallback.showLoadingDialog();
        // Uses the same view callbacks as payZfb but a different endpoint and tag, so its replies
        // go only to the PAY_ZFB_MALL handlers.
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v2/shopApply/aliPayNew", map, generateHandler(PayInfoDataBean.class, PAY_ZFB_MALL, context));
    }

    /**
     * 获取支付宝信息成功事件
     */
    @Subscriber(tag = PAY_ZFB_MALL)
    public void onPayZfbMallEvent(PayInfoDataBean bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onGetZfbPayInfoSucess(bean.getData());
    }

    /**
     * 支付宝支付失败事件
     */
    @Subscriber(tag = PAY_ZFB_MALL)
    public void onPayZfbMallError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context,bean.getDesc());
    }

    /**
     * 发起微信支付
     */
    public void payWeiXinMall(Map<String, String> map) {
        mViewCallback.showLoadingDialog();
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v2/shopApply/weChatPayNew", map, generateHandler(WeiXinPayInfoDataBean.class, PAY_WEIXIN_MALL, context));
    }

    /**
     * 获取微信支付信息成功事件
     */
    @Subscriber(tag = PAY_WEIXIN_MALL)
    public void onPayWeiXinMallEvent(WeiXinPayInfoDataBean bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onGetWeiXinPayInfoSuccess(bean.getData());
    }

    /**
     * 微信支付失败事件
     */
    @Subscriber(tag = PAY_WEIXIN_MALL)
    public void onPayWeiXinMallError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context,bean.getDesc());
    }

    /**
     * 发起微信支付事件
     */
    public void payWeiXin(Map<String, String> map) {
        // Counterpart of payWeiXinMall on the order service endpoint; unlike the mall version, its
        // failure handler checks for -101.
        mViewCallback.showLoadingDialog();
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/pay/weChatPay", map, generateHandler(WeiXinPayInfoDataBean.class, PAY_WEIXIN, context));
    }

    /**
     * 获取微信支付信息成功事件
     */
    @Subscriber(tag = PAY_WEIXIN)
    public void onPayWeiXinEvent(WeiXinPayInfoDataBean bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onGetWeiXinPayInfoSuccess(bean.getData());
    }

    /**
     * 微信支付失败事件
     */
    @Subscriber(tag = PAY_WEIXIN)
    public void onPayWeiXinError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        if ("-101".equals(bean.getResult())) {
            mViewCallback.onPayOrderCancle(bean);
        } else {
            ToastUtils.show(context, bean.getDesc());
        }
    }

    /**
     * 请求礼券的数额
     */
    public void getCardMoney() {
        // Shows the page loading view rather than the dialog, so both CARD_MONEY handlers hide
        // that view.
        mViewCallback.showPageLoadingView();
        HashMap<String, String> map = new HashMap<>();
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/cardPacket/index", map, generateHandler(CardMoneyEntity.class, CARD_MONEY, context));
    }

    /**
     * 获取礼券所值钱数返回
     *
     * @param entity
     */
    @Subscriber(tag = CARD_MONEY)
    public void onCardMoney(CardMoneyEntity entity) {
        mViewCallback.hidePageLoadingView();
        // A null entity leads to onNetworkError. A non-null entity with null data only hides the
        // loading view and calls nothing else on the view.
        if (null != entity) {
            CardMoneyEntity.CardMoneyData data = entity.getData();
            if (null != data) {
                mViewCallback.onGetCardMoney(data.getPacketMoney());
            }
        } else {
            mViewCallback.onNetworkError();
        }
    }

    /**
     * 礼券数额获取失败
     *
     * @param entity
     */
    @Subscriber(tag = CARD_MONEY)
    public void onCardMoney(ErrorEntity entity) {
        mViewCallback.hidePageLoadingView();
        // Failure and a null success entity both end in the same onNetworkError state.
        mViewCallback.onNetworkError();
    }

    /**
     * -----------------------------充值相关--------------------------------
     */

    public int payType = 0;//1代表支付宝，2代表微信

    /**
     * 根据充值订单编号，获取充值信息
     */
    public void getRechargePayInfo(String orderId, String payType) {
        // The value is parsed before anything is sent, so a non-numeric payType throws
        // NumberFormatException and no request goes out. It is stored because onGetChargeInfo
        // reads it to pick the pay info type, while the raw string is sent as payMethod; for
        // example, "2" stores 2 and sends payMethod "2".
        this.payType = Integer.parseInt(payType);
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("payMethod", payType);
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/balance/topUpNew", map,
                generateHandler(RechargePayInfoEntity.class, PAY_RECHARGE, context));
    }

    /**
     * 获取充值单的返回结果
     *
     * @param bean
     */
    @Subscriber(tag = PAY_RECHARGE)
    public void onGetChargeInfo(RechargePayInfoEntity bean) {
        mViewCallback.hideLoadingDialog();
        // With payType 1, only the query string is copied into a new PayInfoBean. With 2, the
        // seven WeChat fields are copied one by one into a WeiXinPayInfoBean. Any other value
        // hides the dialog and calls neither view method.
        if (payType == 1) {
            PayInfoBean bean1 = new PayInfoBean();
            bean1.setQuery(bean.getData().getQuery());
            mViewCallback.onGetZfbPayInfoSucess(bean1);
        } else if (payType == 2) {
            RechargePayInfoEntity.RechargePayInfo data = bean.getData();
            WeiXinPayInfoBean bean1 = new WeiXinPayInfoBean();
            bean1.setAppid(data.getAppid());
            bean1.setNoncestr(data.getNoncestr());
            bean1.setPackagee(data.getPackagee());
            bean1.setPartnerid(data.getPartnerid());
            bean1.setPrepayid(data.getPrepayid());
            bean1.setSign(data.getSign());
            bean1.setTimestamp(data.getTimestamp());
            mViewCallback.onGetWeiXinPayInfoSuccess(bean1);
        }
    }

    /**
     * 获取充值信息失败
     *
     * @param bean
     */
    @Subscriber(tag = PAY_RECHARGE)
    public void onGetChargeInfoFail(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * Returns at once, without any dialog, when no user is logged in. Otherwise it posts with a
     * null map and calls onSetPayPassword with true only when the reply data equals 1; for
     * example, 0 or 2 both give false.
     */
    public void checkSetPayPassword() {
        if (!UserOperation.getInstance().isUserLogin()) {
            return;
        }
        mViewCallback.showLoadingDialog();
        Type type = TypeUtils.getType(Integer.class);
        OkRestUtils.postJson(context, "https://app.mall.example/member/public/mobile/accountSafe/v1/checkPayPassword", null
                , new GenericsTypeCallback<Integer>(type) {

                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        mViewCallback.hideLoadingDialog();
                        ToastUtils.show(context, error.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<Integer> response, int id) {
                        mViewCallback.hideLoadingDialog();
                        mViewCallback.onSetPayPassword(response.getData() == 1);
                    }
                });
    }

    /**
     * 取消订单
     * @param orderid
     */
    public void cancelOrder(String orderid) {
        // Sends the user id and order id without showing a dialog. Success does nothing here, and
        // only a failure reaches the user, as a toast.
        Map<String, String> map=new HashMap<>();
        map.put("userId", UserOperation.getInstance().getUserId());
        map.put("orderId", orderid);
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/cancel", map
                , new GenericsCallback<BaseEntity>() {

                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        ToastUtils.show(context, error.getDesc());
                    }

                    @Override
                    public void onSuccess(BaseEntity response, int id) {
                    }
                });
    }
}
