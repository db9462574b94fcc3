/*
 * Declares callbacks for fetching explosive goods: one result method named for the first load and
 * one for other loads, each with an int isCache value, plus empty and failure signals.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.bill_entity.ExplosiveGoodsBean;

public interface IExplosiveGoodsView extends IBaseView {
    void onGetExplosiveGoodsSuccess(ExplosiveGoodsBean bean, int isCache);
    void onEmptyView();
    void onGetExplosiveGoodsFirst(ExplosiveGoodsBean bean, int isCache);
    void onGetExplosiveGoodsFail();


}
