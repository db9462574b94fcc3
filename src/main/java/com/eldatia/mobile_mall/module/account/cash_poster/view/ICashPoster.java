/*
 * Callbacks through which CashPosterPresenter reports withdrawal outcomes, bank card data and the
 * service fee back to the screen.
 */
package com.eldatia.mobile_mall.module.account.cash_poster.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.user_entity.GetCashBean;

public interface ICashPoster extends IBaseView {
    void onWithdrawSuccess();

    void onWithdrawFailure(String msg);

    void setBankData(GetCashBean.DataBean bean);

    void onShowBankListDialog(boolean showBankList);

    void onShowCashPostDialog(String money, String bankNumber);

    void setChargeFee(double fee);
}
