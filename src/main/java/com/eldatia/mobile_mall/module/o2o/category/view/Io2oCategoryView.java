/*
 * Contract for a category screen that receives category items with a message string, and can be
 * told to show an unread-dot indicator.
 */
package com.eldatia.mobile_mall.module.o2o.category.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;

import java.util.List;

public interface Io2oCategoryView extends IBaseView {
    void setDataForCategory(List<O2oCategoryBean.CategoryItems> ls, String msg);

    void showUnreadDot();
}
