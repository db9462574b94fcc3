/*
 * Adapter for a category name list that marks exactly one row as selected. The selected index
 * lives in mPositon, and setPositon redraws every row so the old and new selections both update.
 * Each row is styled either as selected (check mark, red text, grey background) or plain.
 */
package com.eldatia.mobile_mall.module.home.adapter;

import android.content.Context;
import android.graphics.Color;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.category_entity.CategoryBean;

import java.util.List;

public class LeftTypeListAdapter extends CommonAdapter<CategoryBean> {
    private int mPositon = 0;

    public LeftTypeListAdapter(Context context, List<CategoryBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Refreshes the whole list, since both the previously selected row and the new one must be
     * redrawn.
     */
    public void setPositon(int positon) {
        mPositon = positon;
        notifyDataSetChanged();
    }

    public int getPosition() {
        return mPositon;
    }

    @Override
    public void convert(ViewHolder holder, CategoryBean categoryBean, int position) {
        // Compares the holder's own position, not the position argument, with the selected index.
        if (holder.getPosition() == mPositon) {
            holder.setVisible(R.id.checked, true);
            holder.setTextColor(R.id.name, Color.parseColor("#de3428"));
            holder.getConvertView().setBackgroundColor(Color.parseColor("#f3f4f6"));
        } else {
            holder.setVisible(R.id.checked, false);
            holder.setTextColor(R.id.name, Color.parseColor("#333333"));
            // A fully transparent background is set explicitly so that a recycled row loses an
            // earlier selected background.
            holder.getConvertView().setBackgroundColor(Color.parseColor("#00000000"));
        }

        holder.setText(R.id.name, categoryBean.getCategoryName());
    }
}
