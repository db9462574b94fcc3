/*
 * Callbacks that give a view a list of e-card vouchers with a total count, or a failure that
 * carries a total.
 */
package com.eldatia.mobile_mall.module.e_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.e_card_entity.EcardVouchersEntity;

import java.util.List;

public interface IVouchersView  extends IBaseView{
        void onVouchersList(List<EcardVouchersEntity.VoucherBean> voucherList,int total);
        void onVouchersFail(int total);
}
