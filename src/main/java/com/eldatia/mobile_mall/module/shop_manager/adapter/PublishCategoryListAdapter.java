/*
 * Lists categories by name and marks one selected row, held in mPositon, with red text on a grey
 * background.
 */
package com.eldatia.mobile_mall.module.shop_manager.adapter;

import android.content.Context;
import android.graphics.Color;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.shop_entity.CategoryBean;

import java.util.List;

public class PublishCategoryListAdapter extends CommonAdapter<CategoryBean> {

    /**
     * 选中位置
     */
    private int mPositon = -1;

    public PublishCategoryListAdapter(Context context, List<CategoryBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * 设置选中位置
     *
     * @param positon
     */
    public void setPositon(int positon) {
        // Redraws the whole list so the old highlight is cleared. -1 or a position outside the
        // list leaves no row highlighted.
        mPositon = positon;
        notifyDataSetChanged();
    }

    /**
     * 获取当前选中位置
     *
     * @return mPositon
     */
    public int getPosition() {
        return mPositon;
    }


    @Override
    public void convert(ViewHolder holder, CategoryBean item, int position) {
        // Both branches set text colour and background, since a recycled view keeps whatever the
        // previous row set.
        if (position == mPositon) {
            holder.setTextColor(R.id.name, Color.parseColor("#de3428"));
            holder.getConvertView().setBackgroundColor(Color.parseColor("#f3f4f6"));
        } else {
            holder.setTextColor(R.id.name, Color.parseColor("#333333"));
            holder.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.setText(R.id.name, item.getCategoryName());
    }
}
