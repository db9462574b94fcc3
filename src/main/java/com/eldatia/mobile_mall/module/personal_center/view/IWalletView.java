/*
 * Callbacks used by WalletPresenter for the wallet screen.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.WalletDetailBean;
import com.torsanix.model.user_entity.GetCashBean;

import java.util.List;

public interface IWalletView extends IBaseView {
  /**
   * WalletPresenter passes the page number with the records.
   */
  void onWalletDetail(List<WalletDetailBean.WalletDetail> datas,int currentPage);
  /**
   * WalletPresenter calls this on every list error, before the toast.
   */
  void onWalletDetailFail();

  void setBankData(GetCashBean.DataBean dataBean);

  void queryBankFailure();
}
