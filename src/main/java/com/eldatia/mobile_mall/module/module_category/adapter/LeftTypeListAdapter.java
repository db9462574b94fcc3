/*
 * Renders the list of second-level categories and highlights the one row whose index matches the
 * stored selection. Callers change the selection through setPositon, which redraws the rows so the
 * previous highlight is cleared.
 */
package com.eldatia.mobile_mall.module.module_category.adapter;

import android.content.Context;
import android.graphics.Color;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.category_entity.ModuleCategoryBean;

import java.util.List;

/**
 * 左分类列表
 */

public class LeftTypeListAdapter extends CommonAdapter<ModuleCategoryBean.ModuleCategory.SecondCategoryBean> {

    /**
     * Index of the highlighted row; it starts at 0, so the first row is selected before any choice
     * is made.
     */
    private int mPositon = 0;

    public LeftTypeListAdapter(Context context, List<ModuleCategoryBean.ModuleCategory.SecondCategoryBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Calls notifyDataSetChanged so convert runs again for the visible rows and the old row loses
     * its marker.
     */
    public void setPositon(int position){
        mPositon = position;
        notifyDataSetChanged();
    }

    public int getPosition(){
        return mPositon;
    }

    @Override
    public void convert(ViewHolder holder, ModuleCategoryBean.ModuleCategory.SecondCategoryBean t, int position) {
        // Both branches set the marker, text colour and background, so a recycled view never keeps
        // the styling of the row it showed before.
        if (holder.getPosition() == mPositon) {
            holder.setVisible(R.id.checked, true);
            holder.setTextColor(R.id.name, mContext.getResources().getColor(R.color.colorPrimary));
            holder.getConvertView().setBackgroundColor(Color.parseColor("#f3f4f6"));
        } else {
            holder.setVisible(R.id.checked, false);
            holder.setTextColor(R.id.name, Color.parseColor("#333333"));
            holder.getConvertView().setBackgroundColor(Color.parseColor("#00000000"));
        }
        holder.setText(R.id.name, t.getCategoryName());
    }
}
