/*
 * Feeds pre-sale product lists to a view, and separately signals clearing, an empty warehouse, no
 * more data and the end of a refresh.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface IPreSaleView extends IBaseView {
    /**
     * isFirstPage marks whether this batch is the first page or a later one.
     */
    void bindPreSellData(List<ProductBean> data, boolean isFirstPage);

    void onCleanView();

    /**
     * 空仓
     */
    void onEmptyWarehouse();

    /**
     * 没有更多数据
     */
    void onNoMoreData();

    void finishRefresh();
}
