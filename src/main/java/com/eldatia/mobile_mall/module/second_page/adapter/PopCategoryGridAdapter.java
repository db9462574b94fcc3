/*
 * Fills a grid of category tabs in which each cell is a TextView showing the tab name. The cell at
 * the selected position gets the select colour and every other cell gets the normal colour.
 * Changing the selection redraws the grid, while the colour and size setters only store values
 * that apply at the next redraw.
 */
package com.eldatia.mobile_mall.module.second_page.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.common_entity.ActivityBeanData;

import java.util.List;

public class PopCategoryGridAdapter extends CommonAdapter<ActivityBeanData.TabBean> {

    /**
     * ARGB defaults: opaque dark grey for normal text and opaque red for the selected tab.
     */
    private int textNormalColor = 0xff333333;
    private int textSelectColor = 0xffde3428;
    private int mSelectedPosition = 0;
    /**
     * Passed to TextView.setTextSize(float), which treats the value as sp.
     */
    private int mTextSize = 14;

    public PopCategoryGridAdapter(Context context, List<ActivityBeanData.TabBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ActivityBeanData.TabBean item, int position) {
        // The item layout's root view must itself be a TextView, or this cast throws.
        TextView textView = (TextView) holder.getConvertView();
        textView.setText(item.getName());
        textView.setTextSize(mTextSize);
        if (mSelectedPosition == position) {
            textView.setTextColor(textSelectColor);
        } else {
            textView.setTextColor(textNormalColor);
        }
    }

    public int getmSelectedPosition() {
        return mSelectedPosition;
    }

    public void setmSelectedPosition(int mSelectedPosition) {
        // Redraws every cell so the previously selected tab loses its highlight.
        this.mSelectedPosition = mSelectedPosition;
        notifyDataSetChanged();
    }

    public void setBgStateListColor(int normalColor, int selectColor) {
    }

    public void setTextColor(int normalColor, int selectColor) {
        this.textNormalColor = normalColor;
        this.textSelectColor = selectColor;
    }

    public void setmTextSize(int mTextSize) {
        this.mTextSize = mTextSize;
    }
}
