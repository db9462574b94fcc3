/*
 * Binds brand filter entries into a list grouped by first letter, where only the first row of each
 * letter group shows a letter header and selected brands are drawn in the primary color. A row's
 * section is the character code of the first character of its upper-cased sort letters. The header
 * is shown when a scan from the top finds that row to be the first with that code. Two helpers
 * report how many entries are selected and which ones.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.product_entity.ProductFilterBean;

import java.util.ArrayList;
import java.util.List;

public class SelectBrandListAdapter extends CommonAdapter<ProductFilterBean> {
    public static final int MAX_NUM = 5;

    public SelectBrandListAdapter(Context context, int layoutId, List<ProductFilterBean> datas) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ProductFilterBean item, int position) {
        int section = getSectionForPosition(position);
        // 若当前是所在首字母分区的第一个，则将分类标签设为可见并设值
        if (position == getPositionForSection(section)) {
            holder.getView(R.id.catalog).setVisibility(View.VISIBLE);
            // The header shows the whole upper-cased sort string, not just its first character.
            holder.setText(R.id.catalog, item.getSortLetters().toUpperCase());
        } else {
            holder.getView(R.id.catalog).setVisibility(View.GONE);
        }

        TextView textView = (TextView) holder.getView(R.id.title);
        if (item.isSelected()) {
            textView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            // Unselected titles use a fixed opaque dark gray; both branches set the color because
            // recycled rows keep the previous row's color.
            textView.setTextColor(0xff333333);
        }
        holder.setText(R.id.title, item.getName());
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的ascii
     */
    private int getSectionForPosition(int position) {
        // Entries with empty sort letters all fall into one shared section.
        if (TextUtils.isEmpty(mDatas.get(position).getSortLetters())) {
            // * = 42
            return 42;
        } else {
            // Sort letters "nike" give 'N', so the section is 78.
            return mDatas.get(position).getSortLetters().toUpperCase().charAt(0);
        }
    }

    /**
     * 根据分类的首字母的ascii获取该字母首次出现的下标
     */
    public int getPositionForSection(int section) {
        // Linear scan on every call, so each bound row may cost one pass over the data; returns -1
        // when no row has the section.
        for (int i = 0; i < getCount(); i++) {
            int firstChar = getSectionForPosition(i);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取已选品牌数量
     */
    public int getSelectMaxNum() {
        // Counts the entries currently selected; despite the name this is a count, not a limit.
        int n = 0;
        for (ProductFilterBean bean : mDatas) {
            if (bean.isSelected()) {
                n++;
            }
        }
        return n;
    }

    public List<ProductFilterBean> getSelectList(){
        // A new list on each call, holding the same bean objects in data order.
        List<ProductFilterBean> selectedList = new ArrayList<>();
        for (ProductFilterBean bean : mDatas) {
            if (bean.isSelected()) {
                selectedList.add(bean);
            }
        }
        return selectedList;
    }
}
