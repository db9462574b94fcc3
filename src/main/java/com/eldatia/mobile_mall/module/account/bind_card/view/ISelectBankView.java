/*
 * Callbacks that give a bank picker screen its index letters and the bank entries to list.
 */
package com.eldatia.mobile_mall.module.account.bind_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.TypeItem;

import java.util.List;

/**
 * 可用银行列表
 */
public interface ISelectBankView extends IBaseView{
    void showLetterList(List<String> letterList);

    void showBankList(List<TypeItem> banks);
}
