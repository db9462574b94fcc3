package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductFilterBean;

import java.util.List;

/**
 * Shows search filter options as fixed-height cells. Selected cells get a selected label, a
 * visible line and a check image. Selection lives on each ProductFilterBean: reset clears every
 * one of them, and getSelectMaxNum counts how many are set.
 */
public class SearchFilterGridViewAdapter extends CommonAdapter<ProductFilterBean> {

    public SearchFilterGridViewAdapter(Context context, List<ProductFilterBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ProductFilterBean item, int position) {
        // Every cell is forced to full width and 40dp height, replacing the item view's own layout
        // params.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIHelper.dip2px(40));
        holder.getConvertView().setLayoutParams(layoutParams);

        final TextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(item.getName());

        View v_line = holder.getView(R.id.v_line);
        ImageView iv_red_check = holder.getView(R.id.iv_red_check);

        if (item.isSelected()) {
            tv_name.setSelected(true);
            v_line.setVisibility(View.VISIBLE);
            iv_red_check.setVisibility(View.VISIBLE);
        } else {
            // Unselected cells use INVISIBLE rather than GONE, so the line and check keep their
            // space and the cell layout does not shift.
            tv_name.setSelected(false);
            v_line.setVisibility(View.INVISIBLE);
            iv_red_check.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Clears the flag on every bean in the adapter's data list, then redraws all cells.
     */
    public void reset() {
        for (ProductFilterBean productFilterBean : mDatas) {
            productFilterBean.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public final static int MAX_NUM = 5;

    /**
     * Returns how many filters are selected, for example 2 when two of seven are selected. An
     * empty list gives 0.
     */
    public int getSelectMaxNum() {
        int max=0;
        for (ProductFilterBean productFilterBean : mDatas) {
            if (productFilterBean.isSelected()){
                max+=1;
            }
        }
        return max;
    }
}
