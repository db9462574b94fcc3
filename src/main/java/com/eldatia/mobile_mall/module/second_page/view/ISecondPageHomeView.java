/*
 * Callbacks for a second-page home screen. Product-list success and failure both carry
 * productBeanPosition, which ties the result to one product slot. The other callbacks deliver page
 * data, a top float floor, head info and a float area.
 */
package com.eldatia.mobile_mall.module.second_page.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface ISecondPageHomeView extends IBaseView {
    void onProductList(List<ProductBean> list, int productBeanPosition);

    void onLoadProductFail(int productBeanPosition);

    void onSecondPageData(ActivityBeanData.ActivityBean activityBean);

    void onCreateTopFloatView(ActivityBeanData.TopFloor beanData);

    void onSetTitleInfo(ActivityBeanData.HeadInfo headInfo);

    void onShowFloatArea(ActivityBeanData.FloatArea floatArea);
}
