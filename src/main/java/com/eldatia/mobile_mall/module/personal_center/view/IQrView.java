/*
 * A view with one callback that binds an AgentBean.AgentInfo to the screen.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.home_entity.AgentBean;

public interface IQrView extends IBaseView {
    void onBindQrInfo(AgentBean.AgentInfo info);
}
