/*
 * A view that receives a DistributeManagerBean on success, with separate callbacks for failure and
 * for an empty result.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.person_entity.DistributeManagerBean;

public interface IDistributeManagerView extends IBaseView{

    public void showDistributionManagementSuccess(DistributeManagerBean bean);
    public void showDistributionManagementFail();
    public void showEmptyView();
}
