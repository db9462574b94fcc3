/*
 * View contract that receives a NewGroupBean or is told to show its empty state.
 */
package com.eldatia.mobile_mall.module.product.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.NewGroupBean;

/**
 * Description  群组详情
 */

public interface INewGroupView extends IBaseView {
    void onNewGroupData(NewGroupBean newGroupBean);
    void onEmptyView();
}
