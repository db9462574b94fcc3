/*
 * View contract for profit product search: it takes result pages, signals that refreshing ended or
 * no more data exists, and handles empty and cleared states.
 */
package com.eldatia.mobile_mall.module.profit_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.query_goods_researched_entity.QueryGoodsResearcherBean;

import java.util.List;

public interface IProfitProductSearchView extends IBaseView{
    void finishRefresh();

    void onNoMoreData();

    /**
     * isRefresh tells the view whether data replaces the shown list or is appended to it.
     */
    void bindData(List<QueryGoodsResearcherBean.DataBean> data, boolean isRefresh);

    void onEmptyWarehouse();

    void onCleanView();
}
