/*
 * Single callback through which a presenter hands a view the wallet manager data entity.
 */
package com.eldatia.mobile_mall.module.e_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.e_card_entity.WalletManagerBean;

public interface IWalletManagerView extends IBaseView {
    void onWalletManagerData(WalletManagerBean.WalletManagerEntity walletManagerEntity);
}
