/*
 * View contract for the agent screen. AgentLayout implements it, and its presenter calls these
 * methods with results.
 */
package com.eldatia.mobile_mall.module.home.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.home_entity.AgentBean;

public interface IAgentView extends IBaseView {

    void setNickName(String name);

    void onHideInputDialog();

    void onHideOwnerInfo();

    void onBindOwnerInfo(AgentBean.AgentInfo response);


}
