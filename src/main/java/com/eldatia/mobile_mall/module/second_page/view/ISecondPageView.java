/*
 * View callbacks for loading second-page activity data: the activity bean, pop-up ad info, a cart
 * count, a no-city-data case, and failure with an ErrorEntity.
 */
package com.eldatia.mobile_mall.module.second_page.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.ActivityBeanData;

public interface ISecondPageView extends IBaseView {

    void onSecondPageData(ActivityBeanData.ActivityBean aBean);

    void onSetPopAdInfo(ActivityBeanData.PopAdInfo popAdInfo);

    void onSetCartNum(int num);

    void onNoCityData();

    void onSecondPageFail(ErrorEntity error);
}
