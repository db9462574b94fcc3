/*
 * View contract for the profit manager home: home data, bound or unbound state with the server's
 * result text, agent binding success, and load failure.
 */
package com.eldatia.mobile_mall.module.profit_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.profit_entity.ProfitHomeBean;

public interface IProfitManagerView extends IBaseView {

    void showHomeData(ProfitHomeBean profitHomeBean);

    void hasBind(String result);

    void hasNotBind(String result);

    void bindAgentSuccess();

    void getDataFail();

}
