/*
 * View contract for the agent profit detail page: it receives a list of AgentProfitBean rows and a
 * signal that refreshing has ended.
 */
package com.eldatia.mobile_mall.module.profit_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.profit_entity.AgentProfitBean;

import java.util.List;

/**
 * 采购商，惠聪贷的明细页
 */

public interface IAgentProfitView extends IBaseView {
    void showList(List<AgentProfitBean> list);

    void onFinishRefresh();
}
