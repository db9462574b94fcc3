/*
 * View callback that receives category search results, each result being a list of categories.
 */
package com.eldatia.mobile_mall.module.shop_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.shop_entity.CategoryBean;

import java.util.List;

public interface ISearchCategoryView extends IBaseView {

    public void onCategoryResult(List<List<CategoryBean>> list);
}
