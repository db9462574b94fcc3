/*
 * Left-hand category list that marks one row as selected. setPositon stores the index and rebinds
 * every row, and convert gives the matching row the check mark, red name and grey background.
 * Every other row gets the plain look.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;
import android.graphics.Color;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryListBean;

import java.util.List;

public class CategoryLeftListAdapter extends CommonAdapter<WarehouseCategoryListBean> {

    /**
     * Selected row index; it starts at 0, so the first category is highlighted before any
     * selection is made.
     */
    private int mPositon = 0;

    public CategoryLeftListAdapter(Context context, List<WarehouseCategoryListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setPositon(int positon) {
        this.mPositon = positon;
        notifyDataSetChanged();
    }

    public int getPosition() {
        return mPositon;
    }

    @Override
    public void convert(ViewHolder holder, WarehouseCategoryListBean t, int position) {

        // Both branches set every style, so a reused row view drops the look of the row it showed
        // before; the check uses the holder's own position rather than the position argument.
        if (holder.getPosition() == mPositon) {
            holder.setVisible(R.id.checked, true);
            holder.setTextColor(R.id.name, Color.parseColor("#de3428"));
            holder.getConvertView().setBackgroundColor(Color.parseColor("#f3f4f6"));
        } else {
            holder.setVisible(R.id.checked, false);
            holder.setTextColor(R.id.name, Color.parseColor("#333333"));
            // Alpha is zero, so the list background shows through.
            holder.getConvertView().setBackgroundColor(Color.parseColor("#00000000"));
        }
        holder.setText(R.id.name, t.getName());
    }
}
