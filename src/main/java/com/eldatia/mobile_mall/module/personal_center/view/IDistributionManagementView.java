/*
 * A view that receives a list of DistributionManagementBean on success. It has separate callbacks
 * for failure, for no data at all, and for no further data.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.person_entity.DistributionManagementBean;

import java.util.List;

/**
 * 分销管理
 */
public interface IDistributionManagementView extends IBaseView {
    public void showDistributionManagementSuccess(List<DistributionManagementBean> data);
    public void showDistributionManagementFail();
    /**
     * Called when there is no data at all, as opposed to showDistributionManagementNotMore, which
     * means no further data.
     */
    public void showDistributionManagementNotValue();
    public void showDistributionManagementNotMore();
}
