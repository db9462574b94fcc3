/*
 * Callbacks a bank card list screen receives: the loaded cards, a failed load, and the message
 * from an unbind attempt.
 */
package com.eldatia.mobile_mall.module.account.bind_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.user_entity.BankCardBean;

import java.util.List;

public interface ICardListView extends IBaseView {

    void onCardList(List<BankCardBean> bankList);

    void onUnbindSuccess(String message);

    void onUnbindFailure(String message);

    void onCardListFail();

}
