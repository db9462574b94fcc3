/*
 * A view that receives only the nested Share part of an AgentBean.AgentInfo.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.home_entity.AgentBean;

public interface IShareView extends IBaseView {
    void setShareInfo(AgentBean.AgentInfo.Share shareInfo);
}
