/*
 * View callbacks for a category page: a list of category items with its category id, and an
 * advert's image and link.
 */
package com.eldatia.mobile_mall.module.module_category.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.category_entity.CategoryItemBean;

import java.util.List;

public interface ICategoryView extends IBaseView {

    void setDataForRightCategory(List<CategoryItemBean> categoryItemBeens, String categoryId);

    void setAdvertData(String imgUrl, String link);
}
