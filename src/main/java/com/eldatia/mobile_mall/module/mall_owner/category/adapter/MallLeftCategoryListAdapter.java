/*
 * Binds the left-hand list of first-level categories and highlights one selected row. setPositon
 * stores the selected row and rebinds every row. convert then shows the check mark, highlight text
 * colour and background on the matching row only, and the plain style on all others.
 */
package com.eldatia.mobile_mall.module.mall_owner.category.adapter;

import android.content.Context;
import android.graphics.Color;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;

import java.util.List;

/**
 * 商城管理员 左侧一级分类列表adatper
 */
public class MallLeftCategoryListAdapter extends CommonAdapter<O2oCategoryBean.CategoryItems> {


    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * selection is made.
     */
    private int mPositon = 0;

    public MallLeftCategoryListAdapter(Context context, List<O2oCategoryBean.CategoryItems> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setPositon(int positon) {
        mPositon = positon;
        notifyDataSetChanged();
    }

    public int getPosition() {
        return mPositon;
    }

    @Override
    public void convert(ViewHolder holder, O2oCategoryBean.CategoryItems t, int position) {
        // The comparison uses the holder's own position, not the position argument.
        if (holder.getPosition() == mPositon) {
            holder.setVisible(R.id.checked, true);
            holder.setTextColor(R.id.name, Color.parseColor("#de3428"));
            holder.getConvertView().setBackgroundColor(Color.parseColor("#f3f4f6"));
        } else {
            holder.setVisible(R.id.checked, false);
            holder.setTextColor(R.id.name, Color.parseColor("#333333"));
            // A fully transparent background clears the highlight from a recycled row.
            holder.getConvertView().setBackgroundColor(Color.parseColor("#00000000"));
        }
        holder.setText(R.id.name, t.getName());
    }
}
