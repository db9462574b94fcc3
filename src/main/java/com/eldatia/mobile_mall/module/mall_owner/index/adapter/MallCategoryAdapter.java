/*
 * Binds category items to tabs and keeps one selected index, which sets the text colour and the
 * indicator of each tab. A tap and setSelectedPosition take the same path: store the index, rebind
 * every row, then smooth-scroll the strip. Only a tap then calls the listener.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.torsanix.model.mall_entity.MallListEntity;

import java.util.List;

/**
 * Horizontal strip of category tabs above the shop list. One tab is selected at a time (the first
 * at start); a tap selects it, scrolls it into view and reports it to the listener.
 */
public class MallCategoryAdapter extends RecyclerView.Adapter<MallCategoryAdapter.ViewHolder> {

    /**
     * The grid adapter uses this callback type as well, so one handler can serve both the strip
     * and the grid.
     */
    public interface OnCategoryItemClick {
        void onItemClick(MallListEntity.DataBean.CategoryItem item, int position);
    }

    private final List<MallListEntity.DataBean.CategoryItem> mDataLs;
    /**
     * Used only to scroll the strip to the chosen tab; when it is null, the selection still
     * changes but nothing scrolls.
     */
    private final RecyclerView mRecyclerView;
    private final OnCategoryItemClick mListener;
    /**
     * Starts at 0, so the first tab shows as selected until something else is picked.
     */
    private int mSelectedPosition;
    /**
     * "1" draws the selected tab in the cloud-store orange instead of the default red.
     */
    private String mType;

    public MallCategoryAdapter(List<MallListEntity.DataBean.CategoryItem> dataLs, RecyclerView recyclerView,
                               OnCategoryItemClick listener) {
        mDataLs = dataLs;
        mRecyclerView = recyclerView;
        mListener = listener;
    }

    /**
     * Rebinds every row because the colour of the selected tab depends on the type.
     */
    public void setType(String type) {
        mType = type;
        notifyDataSetChanged();
    }

    /**
     * Selects the tab without calling the listener, e.g. when the grid picked the category.
     */
    public void setSelectedPosition(int position) {
        // An index of -1, or one at or past the end (for example 5 in a 5-item list), is ignored
        // and the old selection stays. On an empty list every index is ignored.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        mSelectedPosition = position;
        // Rebinds every row so the old tab loses its colour and indicator and the new one gains
        // them.
        notifyDataSetChanged();
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_category_tab_e, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        boolean selected = position == mSelectedPosition;
        holder.mNameTv.setText(mDataLs.get(position).getName());
        // The unselected text is always dark grey. Only the selected colour depends on the type.
        int selectedColor = "1".equals(mType) ? 0xffff8700 : 0xffde3428;
        holder.mNameTv.setTextColor(selected ? selectedColor : 0xff333333);
        // Every indicator gets the selected colour, but only the selected one is shown. INVISIBLE
        // keeps its space, so tabs do not change height when the selection moves.
        holder.mIndicator.setBackgroundColor(selectedColor);
        holder.mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; the full rebind after each selection
                // refreshes it. The selection and scroll happen before the listener runs.
                setSelectedPosition(position);
                if (mListener != null) {
                    mListener.onItemClick(mDataLs.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return mDataLs == null ? 0 : mDataLs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameTv;
        final View mIndicator;

        ViewHolder(View v) {
            super(v);
            mNameTv = (TextView) v.findViewById(R.id.tv_category_name);
            mIndicator = v.findViewById(R.id.v_indicator);
        }
    }
}
