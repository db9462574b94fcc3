/*
 * View callbacks for category loading: a child list or an error per parent id, and search results
 * given as lists of categories.
 */
package com.eldatia.mobile_mall.module.shop_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.shop_entity.CategoryBean;

import java.util.List;

public interface ICategoryView extends IBaseView {

    public void onCategoryList(int parentId, List<CategoryBean> list);

    public void onCategoryError(int parentId);

    public void onCategorySearchResult(List<List<CategoryBean>> list);
}
