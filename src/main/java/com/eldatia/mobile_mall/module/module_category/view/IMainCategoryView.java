/*
 * View callback that receives the module's category tree to fill the left category list.
 */
package com.eldatia.mobile_mall.module.module_category.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.category_entity.ModuleCategoryBean;

public interface IMainCategoryView extends IBaseView {

    /**
     * 设置左侧分类数据
     */
    void setDataForLeftCategory(ModuleCategoryBean.ModuleCategory bean);

}
