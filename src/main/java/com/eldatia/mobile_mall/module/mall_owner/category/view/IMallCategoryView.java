package com.eldatia.mobile_mall.module.mall_owner.category.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;

import java.util.List;

/**
 * Callbacks of the mall-owner category page.
 */
public interface IMallCategoryView extends IBaseView {
    /**
     * Delivers the category items and a message; the message is the error text when the list is
     * empty because loading failed.
     */
    void setDataForCategory(List<O2oCategoryBean.CategoryItems> list, String tips);

    void showUnreadDot();
}
