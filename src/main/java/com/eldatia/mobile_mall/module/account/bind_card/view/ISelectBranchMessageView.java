/*
 * A single callback that delivers the branch records to the screen once they are loaded.
 */
package com.eldatia.mobile_mall.module.account.bind_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.user_entity.BankMessageBean;

import java.util.List;

/**
 * 分行网点
 */
public interface ISelectBranchMessageView extends IBaseView {
    void onBranchMessage(List<BankMessageBean> branchList);
}
