/*
 * View contract for the profit home page: it shows business profit and sales profit as separate
 * beans and is told when refreshing ends.
 */
package com.eldatia.mobile_mall.module.profit_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.profit_entity.BusinessProfitBean;

/**
 * 收益首页
 */

public interface IProfitView extends IBaseView {
    void showProfit(BusinessProfitBean businessProfitBean);

    void showSaleProfit(BusinessProfitBean saleProfitBean);

    void onFinishRefresh();
}
