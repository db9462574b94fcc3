/*
 * Declares callbacks for a list of group-buying activities; results carry an isRefresh flag,
 * failure carries nothing, and a deletion reports the deleted group's name as a string.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.ProductGroupBean;

import java.util.List;

public interface IGroupBuyingView extends IBaseView {
    /**
     * 请求活动列表数据成功
     * @param productGroupBeans
     */
    void getGroupListResult(List<ProductGroupBean> productGroupBeans, boolean isRefresh);
    /**
     * 请求活动列表失败
     */
    void getGroupListFailed();
    /**
     * 删除活动成功
     */
    void deleteGroupResult(String groupName);
}
