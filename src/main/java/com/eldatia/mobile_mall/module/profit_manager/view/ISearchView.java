/*
 * View contract for the search screen, which shows either agent profit rows or wholesaler rows,
 * each through its own method.
 */
package com.eldatia.mobile_mall.module.profit_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.profit_entity.AgentProfitBean;
import com.torsanix.model.profit_entity.WholesalerBean;

import java.util.List;

public interface ISearchView extends IBaseView{
    void showList(List<AgentProfitBean> queryRedPacketBeen);

    void showWholesaleList(List<WholesalerBean> wholesalesBean);
}
