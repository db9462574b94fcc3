/*
 * One callback that receives the page's HeadInfo for title display.
 */
package com.eldatia.mobile_mall.module.second_page.view;

import com.torsanix.model.common_entity.ActivityBeanData;

public interface ISecondPageTitle {
    void onTitleInfo(ActivityBeanData.HeadInfo headInfo);
}
