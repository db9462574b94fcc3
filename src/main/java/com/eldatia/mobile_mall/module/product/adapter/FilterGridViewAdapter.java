/*
 * Shows the values of one filter group as a grid of checkable names, with a left check icon on
 * selected ones, collapsed to three cells while closed. In brand mode the open grid stops at nine
 * cells, and when there are more than nine brands the ninth cell becomes an "all" link instead of
 * a brand. getCount and convert must agree on that cutoff, and FiterListAdapter relies on position
 * 8 being the link when it handles clicks.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductFilterBean;

public class FilterGridViewAdapter extends CommonAdapter<ProductFilterBean> {
    private boolean mBrandFlag = false;
    private boolean isClose = true;
    private String name;

    public FilterGridViewAdapter(Context context, FilterListBean bean, int layoutId) {
        super(context, bean.getValue(), layoutId);
        name = bean.getName();
    }

    @Override
    public void convert(ViewHolder holder, ProductFilterBean productFilterBean, int pos) {
        TextView tv = (TextView) holder.getView(R.id.tv_name);
        tv.setText(productFilterBean.getName());
        if (mBrandFlag) {
            // With exactly nine brands, all of them fit, so every cell, including position 8, is
            // an ordinary checkable brand.
            if (9 == super.getCount()) {
                if (productFilterBean.isSelected()) {
                    tv.setSelected(true);
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_checked, 0, 0, 0);
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv.setSelected(false);
                }
            } else if (pos == 8) {
                tv.setText("全部" + name);
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_all, 0);
                tv.setBackgroundColor(0x00000000);
                tv.setSelected(false);
            } else if (productFilterBean.isSelected()) {
                tv.setSelected(true);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_checked, 0, 0, 0);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tv.setSelected(false);
            }
        } else {
            if (productFilterBean.isSelected()) {
                tv.setSelected(true);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_checked, 0, 0, 0);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tv.setSelected(false);
            }
        }
    }


    @Override
    public int getCount() {
        if (mBrandFlag) {
            int count;
            // A closed group with more than three values shows three. For example, 20 brands give
            // 3 when closed and 20 when open, which the cap below cuts to 9.
            if (isClose && super.getCount() > 3) {
                count = 3;
            } else {
                count = super.getCount();
            }
            if(count>8){
                count = 9;
            }
            return count;
        }

        // Non-brand groups are never capped when open; a group of 2 values shows 2 whether open or
        // closed.
        return isClose && super.getCount() > 3 ? 3 : super.getCount();
    }

    public void clearSelected() {

        for (ProductFilterBean bean : mDatas
                ) {
            bean.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
        notifyDataSetChanged();
    }

    public void toggel() {
        isClose = !isClose;
        notifyDataSetChanged();
    }

    public void setBrandFlag(boolean brandFlag) {
        // Does not refresh, so it must be set before the adapter is attached, as FiterListAdapter
        // does.
        mBrandFlag = brandFlag;
    }

    public String getSelectStr() {

        int size = mDatas.size();

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (mDatas.get(i).isSelected())
                stringBuilder.append(mDatas.get(i).getName() + ",");
        }
        String str = stringBuilder.toString();
        // Drops the trailing comma: selected names A and C build "A,C," and return "A,C". With
        // nothing selected the result is empty.
        if (!TextUtils.isEmpty(str)) return str.substring(0, str.lastIndexOf(','));
        return str;
    }
}
