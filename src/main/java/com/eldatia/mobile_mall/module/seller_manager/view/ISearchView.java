/*
 * Declares callbacks for logistics search: the full data list with a section map from string keys
 * to integers, and a single search result bean.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.seller_entity.LogisticBean;

import java.util.List;
import java.util.Map;

public interface ISearchView extends IBaseView {
    void setLogisticsData(List<LogisticBean.DataBean> data, Map<String, Integer> sectionMap);
    void setSearchResult(LogisticBean bean);
}
