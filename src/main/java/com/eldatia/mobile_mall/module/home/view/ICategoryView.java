/*
 * View contract for the right-hand category pane: a list of items under a key, and an advert under
 * its own key.
 */
package com.eldatia.mobile_mall.module.home.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.category_entity.CategoryItemBean;
import com.torsanix.model.category_entity.RightTyeListV2Bean;

import java.util.List;

public interface ICategoryView extends IBaseView {
    /**
     * The key arrives together with the list.
     */
    void setDataForRightCategory(List<CategoryItemBean> data, String key);

    void setAdvertData(RightTyeListV2Bean.Adverts adverts, String advertKey);
}
