/*
 * Abstract view base that adds one callback, which receives the loaded group configuration list
 * for product publishing.
 */
package com.eldatia.mobile_mall.module.shop_manager.view;

import com.eldatia.mobile_mall.basic_mvp.SimpleBaseView;
import com.torsanix.model.seller_entity.GroupConfigBean;

import java.util.List;

public abstract class IPublishGroupConfigView extends SimpleBaseView {

    public abstract void onPublishGroupConfig(List<GroupConfigBean.GroupConfig> list);
}
