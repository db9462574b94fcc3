package com.eldatia.mobile_mall.module.behalf_order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.behalf.BehalfCategoryBean;

import java.util.List;

/**
 * <p>代购分类</p>
 */

public interface ICategoryView extends IBaseView {
    /**
     *
     * 功能描述：分类列表展示
     *
     */
    void getCategorySuccess(List<BehalfCategoryBean> categoryItem);
    /**
     *
     * 功能描述：购物车数量
     *
     */
    void getCarlistCount(int count);
}
