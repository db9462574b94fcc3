/*
 * Drives the add-card flow for IValidateCardView with three server calls: looking up the bank for
 * a card number, checking owner and card details, and adding the card. Each request is posted
 * under its own tag and answered by the @Subscriber pair carrying that tag, one taking the
 * response bean and one taking ErrorEntity. Those handlers fire only while the presenter is
 * registered, from onCreate until onDestroy. The calls share no state in this class, so their
 * order is left to the view.
 */
package com.eldatia.mobile_mall.module.account.bind_card.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.bind_card.view.IValidateCardView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.BooleanDataBean;
import com.torsanix.model.user_entity.BankNameBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ValidateCardPresenter extends BasePresenter<IValidateCardView> {

    /**
     * Private, so only this presenter's validation handlers use it; the other two tags are public.
     */
    private final String VALIDATE_BANK_CARD = "validate_bank_card";
    public static final String QUERY_BANK_NAME = "bank_name";
    public static final String TAG_ADD_BANK_CARD = "add_bank_card";

    public ValidateCardPresenter(Context context, IValidateCardView viewCallback) {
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
     * Shows the page loading view, which either VALIDATE_BANK_CARD handler hides.
     */
    public void validateCardMessage(String userName, String idCardNo, String bankCardNo, String bankId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("cardOwnerName", userName);
        map.put("cardNum", bankCardNo);
        map.put("cardBelongBankId", bankId);
        map.put("cardOwnerIdcardNo", idCardNo);
        RestUtils.post(context, "https://app.mall.example/mallapi/apis/v1/bankcard/checkBankCardNo", map, generateHandler(
                BaseEntity.class, VALIDATE_BANK_CARD, context));
    }


    /**
     * Shows no loading view, though both QUERY_BANK_NAME handlers hide the page loading view.
     */
    public void checkBankByCardNum(String cardId) {
        Map<String, String> map = new HashMap<>();
        map.put("cardNo", cardId);
        RestUtils.post(context, "https://app.mall.example/mallapi/apis/v1/bankcard/queryBankByCardNo", map, generateHandler(
                BankNameBean.class, QUERY_BANK_NAME, context));
    }

    /**
     * isDefaultBank is sent as the given string; idCardNum is left out entirely when null or
     * empty, so that key is absent rather than blank.
     */
    public void addBankCardNum(String ownerName,String cardNum,String bankId,String isDefaultBank,String idCardNum) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("cardOwnerName", ownerName);
        map.put("cardNum", cardNum);
        map.put("cardBelongBankId", bankId);
        map.put("isDefault", isDefaultBank);
        if(!TextUtils.isEmpty(idCardNum)) {
            map.put("cardOwnerIdcardNo", idCardNum);
        }
        RestUtils.post(context, "https://app.mall.example/mallapi/apis/v1/bankcard/add", map, generateHandler(
                BooleanDataBean.class, TAG_ADD_BANK_CARD, context));
    }

    @Subscriber(tag = QUERY_BANK_NAME)
    public void getBankNameSuccess(BankNameBean bean) {
        mViewCallback.hidePageLoadingView();
        // A null data field leaves the view's bank info untouched.
        if (bean.getData() != null)
            mViewCallback.setBankInfo(bean.getData());
    }

    @Subscriber(tag = QUERY_BANK_NAME)
    public void getBankNameError(ErrorEntity bean) {
        // Lookup failures are silent apart from hiding the loading view.
        mViewCallback.hidePageLoadingView();
    }

    @Subscriber(tag = VALIDATE_BANK_CARD)
    public void onValidateEvent(BaseEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.validateCardSuccess(bean.getDesc());
    }

    @Subscriber(tag = VALIDATE_BANK_CARD)
    public void onValidateError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // The view gets no callback here besides the toast and the hidden loading view.
        ToastUtils.show(context, 1, bean.getDesc());
    }

    @Subscriber(tag = TAG_ADD_BANK_CARD)
    public void onAddCardSuccess(BooleanDataBean entity) {
        mViewCallback.hideLoadingDialog();
        // A response with false data and a transport error both end in addCardFailure with the
        // description they carry.
        if (entity.isData()) {
            mViewCallback.showToast(entity.getDesc());
            mViewCallback.addCardSuccess();
        } else {
            mViewCallback.addCardFailure(entity.getDesc());
        }
    }

    @Subscriber(tag = TAG_ADD_BANK_CARD)
    public void onAddCardFailure(ErrorEntity error) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.addCardFailure(error.getDesc());
    }


}
