/*
 * View contract for MainCategoryPresenter: the left category list and the unread-message dot.
 */
package com.eldatia.mobile_mall.module.home.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.category_entity.CategoryBean;

import java.util.List;

public interface IMainCategoryView extends IBaseView {

    void setDataForLeftCategory(List<CategoryBean> data);

    void showUnreadDot();
}
