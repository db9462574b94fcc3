/*
 * Callbacks that give a view e-card detail entries with a total count, or a failure that still
 * carries a total.
 */
package com.eldatia.mobile_mall.module.e_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.e_card_entity.ECardDetailBean;

import java.util.List;

public interface IECardDetailView extends IBaseView {
    void onECardDetailData(List<ECardDetailBean.ECardDetailEntity> eCardDetailList,int total);//获取数据
    void onECardDetailFail(int total);
}
