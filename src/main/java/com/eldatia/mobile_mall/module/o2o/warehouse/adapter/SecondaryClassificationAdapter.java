/*
 * Shows second-level warehouse categories as a single-choice list. A SparseBooleanArray keyed by
 * position marks the selected row, which is drawn with an arrow and a highlight colour. setDataLs
 * resets the selection to the first row. A tap calls setSelected and then notifies the
 * OnItemSelected listener with the bean and position; calling setSelected directly moves the
 * highlight without notifying anyone.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryListBean;

import java.util.List;

public class SecondaryClassificationAdapter extends RecyclerView.Adapter<SecondaryClassificationAdapter.ClassificationViewHolder> {
    private List<WarehouseCategoryListBean> mDataLs;

    public void setDataLs(List<WarehouseCategoryListBean> dataLs) {
        mDataLs = dataLs;
        // A null or empty list keeps the old selection array, which may still be null;
        // getItemCount then returns 0, so onBindViewHolder never reads it.
        if (dataLs != null && !dataLs.isEmpty()) {
            if (mBooleanArray == null) {
                mBooleanArray = new SparseBooleanArray();
            }

            mBooleanArray.clear();
            // Keys 0..n-1 are written in order, so each storage index equals its key; setSelected
            // relies on this when it uses indexOfValue as a position.
            for (int i = 0; i < mDataLs.size(); i++) {
                if (i == 0) {
                    mBooleanArray.put(i, true);
                } else {
                    mBooleanArray.put(i, false);
                }
            }
        }

        notifyDataSetChanged();
    }

    private SparseBooleanArray mBooleanArray;

    private OnItemSelected mItemListener;

    public void setItemListener(OnItemSelected itemListener) {
        mItemListener = itemListener;
    }

    public void setSelected(int position) {
        // Positions at or past the end of the list are ignored, and reselecting the current row
        // returns early without a redraw.
        if (mDataLs != null && mDataLs.size() > position) {
            int index = mBooleanArray.indexOfValue(true);
            if (index == position) {
                return;
            }
            // Clear the old row and mark the new one so exactly one true remains in the array.
            mBooleanArray.put(index, false);
            mBooleanArray.put(position, true);
            notifyDataSetChanged();
        }
    }

    @Override
    public ClassificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_secondary_classification, parent, false);
        return new ClassificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassificationViewHolder holder, final int position) {
        final WarehouseCategoryListBean entity = mDataLs.get(position);
        holder.mTvName.setText(entity.getName());
        if (mBooleanArray.get(position)) {
            holder.mArrow.setVisibility(View.VISIBLE);
            holder.mTvName.setTextColor(0xfff75b47);
        } else {
            holder.mTvName.setTextColor(0xff333333);
            holder.mArrow.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was fixed at bind time; setSelected redraws every row, so the rebind
                // refreshes it.
                setSelected(position);
                if (mItemListener != null) {
                    mItemListener.onSelected(entity, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataLs == null ? 0 : mDataLs.size();
    }

    public static class ClassificationViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private ImageView mArrow;

        public ClassificationViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_secondary_name);
            mArrow = itemView.findViewById(R.id.iv_selected_arrow);
        }
    }

    public interface OnItemSelected {
        void onSelected(WarehouseCategoryListBean bean, int position);
    }
}
