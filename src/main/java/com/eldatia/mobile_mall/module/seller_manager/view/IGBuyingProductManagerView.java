/*
 * Declares two callbacks for managing a group-buying product: one delivers the list of group
 * configs, and the other reports a successful release without any data.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.seller_entity.GroupConfigBean;

import java.util.List;

public interface IGBuyingProductManagerView extends IBaseView {
    /**
     * 获取拼团配置成功
     * @param bean
     */
    public void getGroupConfigResult(List<GroupConfigBean.GroupConfig> bean);

    /**
     * 发布成功
     */
    void releaseGroupProductSuccess();
}
