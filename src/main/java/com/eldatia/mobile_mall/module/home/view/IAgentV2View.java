/*
 * View contract for the second agent screen: the same owner and nickname callbacks as IAgentView,
 * plus binding a single banner.
 */
package com.eldatia.mobile_mall.module.home.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.home_entity.AgentBean;
import com.torsanix.model.home_entity.HomeV2Bean;

public interface IAgentV2View extends IBaseView {

    void setNickName(String name);

    /**
     * Asks the view to close its phone-input dialog.
     */
    void onHideInputDialog();

    void onHideOwnerInfo();

    void onBindOwnerInfo(AgentBean.AgentInfo response);

    //绑定banner广告
    void onBindBannerInfo(HomeV2Bean.Banner banner);

}
