/*
 * View contract used by WholesalerPresenter, which passes the wholesaler rows to showList.
 */
package com.eldatia.mobile_mall.module.profit_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.profit_entity.WholesalerBean;

import java.util.List;

public interface IWholesalerView extends IBaseView{
    void showList(List<WholesalerBean> list);
}
