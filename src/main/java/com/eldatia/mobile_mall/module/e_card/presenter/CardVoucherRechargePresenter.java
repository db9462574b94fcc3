/*
 * Drives the e-card top-up screen through three requests: account lookup by phone, top-up
 * configuration, and order creation. Each request posts with its own tag, and the replies return
 * through EventBus subscribers on that tag, split into success or error by payload type. The
 * loading dialog opens for each request and every handler closes it. The requested amount is kept
 * so that a successful order can go to payment together with it.
 */
package com.eldatia.mobile_mall.module.e_card.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.e_card.view.ICardVoucherRechargeView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.e_card_entity.ERechargeMoneyBean;
import com.torsanix.model.order_entity.InvoiceBean;
import com.torsanix.model.order_entity.RechargeIdBean;
import com.torsanix.model.user_entity.UserInfoByPhoneBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CardVoucherRechargePresenter extends BasePresenter<ICardVoucherRechargeView> {
    public static final String TAG_GET_ORDERID = "tag_orderid";
    public static final String TAG_GET_PHONEINFO = "tag_card_voucharge_phoneinfo";
    private static final String GET_PREPARATION = "tag_get_recharge_preparation";
    public static final String TAG_GET_CHARGEINFO = "tag_chargeinfo";
    /**
     * Written in getRechargeOrderId and read in onGetOrderId; a second order request before the
     * first reply replaces it.
     */
    private String money;

    public CardVoucherRechargePresenter(Context context, ICardVoucherRechargeView viewCallback) {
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

    public void getUserInfoByPhone(String phone) {
        mViewCallback.showLoadingDialog();
        Map<String,String> map=new HashMap<>();
        map.put("phone",phone);
        RestUtils.post(context, "https://app.shop.example/mobile-account-service/userAccount/queryAccountInfoByPhone", map, generateHandler(UserInfoByPhoneBean.class, TAG_GET_PHONEINFO, context));

    }

    /**
     * The invoice bean is dereferenced here, so callers must pass one even when no invoice is
     * wanted.
     */
    public void getRechargeOrderId(String phone,String rechargeFare,InvoiceBean bean,String referee) {
        mViewCallback.showLoadingDialog();
        money=rechargeFare;
        Map<String,String> map=new HashMap<>();
        map.put("phone",phone);
        map.put("amount",rechargeFare);
        if(bean.isInvoiceRequired()) {
            // Invoice category "0" sends the postal address as invoiceAddress; any other category
            // sends the email there. invoiceType carries the category itself.
            map.put("invoiceAddress","0".equals(bean.getInvoiceCategory())?bean.getInvoiceAddress():bean.getInvoiceEmail());
            map.put("invoiceContactPhone",bean.getInvoiceContactPhone());
            map.put("invoiceRequired","1");
            map.put("invoiceTaxPayerNumber",bean.getInvoiceTaxPayerNumber());
            map.put("invoiceTitle",bean.getInvoiceTitle());
            map.put("invoiceType",bean.getInvoiceCategory());
            map.put("invoiceUnit",bean.getInvoiceUnit());
        }else{
            map.put("invoiceRequired","0");
        }
        // A recommender phone is added only when it is non-empty.
        if(!TextUtils.isEmpty(referee)) {
            map.put("recommenderPhone",referee);
        }
        RestUtils.post(context, "https://app.shop.example/mobile-account-service/userAccount/topUp", map, generateHandler(RechargeIdBean.class, TAG_GET_ORDERID, context));
    }
    @Subscriber(tag = TAG_GET_PHONEINFO)
    public void onGetInfoByPhone(UserInfoByPhoneBean bean){
        mViewCallback.hideLoadingDialog();
        mViewCallback.setPhoneInfo(bean);
    }
    @Subscriber(tag = TAG_GET_PHONEINFO)
    public void onGetInfoByPhoneFailure(ErrorEntity bean){
        mViewCallback.hideLoadingDialog();
        mViewCallback.getUserByPhoneFailed(bean);
    }

    @Subscriber(tag = TAG_GET_ORDERID)
    public void onGetOrderId(RechargeIdBean bean) {
        mViewCallback.hideLoadingDialog();
        // Payment starts only with a non-empty order id; otherwise the dialog closes and nothing
        // else happens.
        if(bean!=null&&bean.getData()!=null&&bean.getData().getOrderId().length()>0){
            mViewCallback.toPay(bean.getData().getOrderId(),money);
        }
    }

    @Subscriber(tag = TAG_GET_ORDERID)
    public void onGetOrderIdFail(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        // The server's description is shown as a toast, with no error page.
        ToastUtils.show(context,bean.getDesc());
    }

    public void getRechargePreparation() {
        mViewCallback.showLoadingDialog();
        // The configuration request carries no parameters.
        RestUtils.post(context, "https://app.shop.example/mobile-account-service/userAccount/eCardTopUpConfigInfo", generateHandler(ERechargeMoneyBean.class, GET_PREPARATION, context));
    }
    @Subscriber(tag =GET_PREPARATION)
    public void onGetRechargePreparation(ERechargeMoneyBean bean){
        // The payload's data is passed to the view as is.
        mViewCallback.hideLoadingDialog();
        ((ICardVoucherRechargeView) mViewCallback).onPreparation(bean.getData());
    }
    @Subscriber(tag =GET_PREPARATION)
    public void onGetRechargePreparationFail(ErrorEntity bean){
        mViewCallback.hideLoadingDialog();
        // A failed configuration load switches to the network error view instead of showing a
        // toast.
        mViewCallback.onNetworkError();
    }



}
