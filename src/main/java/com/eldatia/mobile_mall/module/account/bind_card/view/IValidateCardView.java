/*
 * Callbacks for validating a card: the bank info that was looked up, a notice that the bank is
 * unsupported, the add-card result, and a validation message.
 */
package com.eldatia.mobile_mall.module.account.bind_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.user_entity.BankCardBean;

/**
 * 验证银行卡View
 */
public interface IValidateCardView extends IBaseView {

    void setBankInfo(BankCardBean bankCardBean);

    void showBankUnsupported(String message);

    void addCardSuccess();

    void addCardFailure(String message);

    void validateCardSuccess(String message);
}
