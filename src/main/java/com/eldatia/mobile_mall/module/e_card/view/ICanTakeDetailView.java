/*
 * Callback contract through which a presenter hands a view a page of wallet detail entries and
 * their total, or reports failure.
 */
package com.eldatia.mobile_mall.module.e_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.WalletDetailBean;

import java.util.List;

/**
 * 可提现的明细
 */
public interface ICanTakeDetailView extends IBaseView {
    void onWalletDetail(List<WalletDetailBean.WalletDetail> dataList,int total);

    void onWalletDetailFail();
}
