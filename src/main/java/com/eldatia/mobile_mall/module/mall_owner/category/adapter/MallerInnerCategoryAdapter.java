/*
 * Adapter that shows each category item by writing its name into the row's category-name text
 * view.
 */
package com.eldatia.mobile_mall.module.mall_owner.category.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;

public class MallerInnerCategoryAdapter extends CommonAdapter<O2oCategoryBean.CategoryItems> {

    public MallerInnerCategoryAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, O2oCategoryBean.CategoryItems dataBean, int position) {
        holder.setText(R.id.tv_category_name, dataBean.getName());
    }
}
