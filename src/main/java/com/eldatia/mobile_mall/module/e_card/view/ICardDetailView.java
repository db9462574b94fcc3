/*
 * Callbacks through which a view receives card detail entries plus a total count, or is told that
 * loading failed.
 */
package com.eldatia.mobile_mall.module.e_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.user_entity.CardDetailBean;

import java.util.List;

public interface ICardDetailView extends IBaseView {
     void onCardDetail(List<CardDetailBean.CardDetailEntity> cardDetailList,int total);
     void onCardDetailFail();
}
