/*
 * View contract for global search: the presenter passes the parsed hot-keyword and
 * keyword-suggestion responses back through these two callbacks.
 */
package com.eldatia.mobile_mall.module.search.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.HotBean;
import com.torsanix.model.common_entity.SuggestBean;

public interface IGlobalSearchView extends IBaseView {
    void onHotData(HotBean hotBean);


    void onSuggestData(SuggestBean bean);

}
