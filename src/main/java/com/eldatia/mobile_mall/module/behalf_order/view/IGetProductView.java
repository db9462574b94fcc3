package com.eldatia.mobile_mall.module.behalf_order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

/**
 * <p>商品搜索</p>
 */

public interface IGetProductView extends IBaseView {
    /**
     *
     * 功能描述：商品展示
     *
     */
    void getProductlistSuccess(List<ProductBean> productlistItem);

    /**
     *
     * 功能描述：过滤条件
     *
     */
    void getFilterListSuccess(List<FilterListBean> filterListItem);

    /**
     *
     * 功能描述：购物车数量
     *
     */
    void getCarlistCount(int count);
}
