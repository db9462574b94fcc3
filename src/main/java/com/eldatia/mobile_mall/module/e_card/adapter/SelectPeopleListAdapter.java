package com.eldatia.mobile_mall.module.e_card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.product_entity.PeopleFilterBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

/**
 * Binds an alphabetically grouped list of filter entries and shows a letter heading only on the
 * first row of each group. The group key is the entry's upper-cased first sort letter, and the
 * first row is found by scanning from the top. Headings only line up if the list is sorted by that
 * letter.
 */
public class SelectPeopleListAdapter extends CommonAdapter<PeopleFilterBean> {

    public SelectPeopleListAdapter(Context context, int layoutId, List<PeopleFilterBean> datas) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, PeopleFilterBean item, int position) {
        // Example: for sort letters "a", "a", "b", rows 0 and 2 show the headings "A" and "B", and
        // row 1 hides its heading.
        int section = getSectionForPosition(position);
        // 分组的第一项显示字母标题
        if (position == getPositionForSection(section)) {
            viewHolder.getView(R.id.catalog).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.catalog, item.getSortLetters().toUpperCase());
        } else {
            viewHolder.getView(R.id.catalog).setVisibility(View.GONE);
        }
        viewHolder.setText(R.id.title, item.getStr());
    }



    private int getSectionForPosition(int position) {
        // Returns the upper-cased first letter as a char code, or '*' when the sort letter is
        // empty.
        return TextUtils.isEmpty(mDatas.get(position).getSortLetters()) ? '*' : mDatas.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Linear scan returning the first matching index, or -1 when no entry starts with that
        // letter.
        for (int i = 0; i < getCount(); i++) {
            char firstChar = getItem(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public void setData(List<PeopleFilterBean> list) {
        // Null or empty lists are ignored, so the adapter keeps showing its previous data.
        if (!ListUtils.isEmpty(list)) {
            mDatas = list;
            notifyDataSetChanged();
        }
    }
}
