/*
 * View contract for HomeV3Presenter: floor data or its failure, and paged product lists or their
 * failure.
 */
package com.eldatia.mobile_mall.module.home.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface IHomeV3View extends IBaseView {

    /**
     * 楼层数据
     */
    void onPageData(ActivityBeanData.ActivityBean data, boolean useCache);

    void onPageDataFail();

    /**
     * currentPage is the page just requested, starting at 1 after a floor reload.
     */
    void onProductList(List<ProductBean> data, int currentPage);

    void onProductListFail();


}
