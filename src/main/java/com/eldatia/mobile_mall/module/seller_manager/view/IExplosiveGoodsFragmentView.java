/*
 * Declares callbacks for a fragment showing explosive goods data; binding carries an isRefresh
 * flag, and separate signals cover no more data, an empty warehouse, cleaning the view and
 * finishing a refresh.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.bill_entity.ExplosiveGoodsBean;

public interface IExplosiveGoodsFragmentView extends IBaseView {
    void bindExplosiveData(ExplosiveGoodsBean.DataBean dataBean,boolean isRefresh);
    void onNoMoreData();
    void onEmptyWarehouse();
    void onCleanView();
    void finishRefresh();
}
