/*
 * Callbacks for a paged warehouse list: the presenter delivers each page's items, or reports that
 * page as failed, and can ask the view to redraw.
 */
package com.eldatia.mobile_mall.module.o2o.search.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;

import java.util.List;

public interface ISearchWarehouseView extends IBaseView {

    void setBusinessListData(List<WarehouseListEntity.WarehouseItemInfo> data, int curPage);
    void setBusinessListFail(int curPage);

    void onNotifyDataSetChanged();
}
