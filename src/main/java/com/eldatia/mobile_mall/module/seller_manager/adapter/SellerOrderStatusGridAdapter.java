/*
 * Shows a list of status labels as RadioButtons, with one position marked selected in mIndexArray;
 * position 0 starts selected. A tap or a call to setSelected clears every flag, marks one position
 * and redraws the whole list with notifyDataSetChanged. Only a tap reports the label and position
 * to the OnCategoryItemClick listener.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;

import java.util.List;

public class SellerOrderStatusGridAdapter extends RecyclerView.Adapter<SellerOrderStatusGridAdapter.ViewHolder>
        implements View.OnClickListener {
    private OnCategoryItemClick mListener;
    private List<String> mDataLs;
    /**
     * Keys 0 to n-1 are filled in the constructor from the initial list size; each value is that
     * position's checked flag.
     */
    private SparseArray<Boolean> mIndexArray;
    public SellerOrderStatusGridAdapter(List<String> list, OnCategoryItemClick listener) {
        mListener = listener;
        mDataLs = list;
        mIndexArray = new SparseArray<>();

        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                mIndexArray.put(i, true);
            } else {
                mIndexArray.put(i, false);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seller_status_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mNameTv.setText(mDataLs.get(position));
        // The checked state comes from the array on every bind, so a recycled RadioButton shows
        // the stored selection and not the state it had before.
        holder.mNameTv.setChecked(mIndexArray.get(position));

        holder.mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. notifyDataSetChanged rebinds all rows
                // afterward, so each listener gets the current position again.
                handleClick(position);
                SellerOrderStatusGridAdapter.this.notifyDataSetChanged();
            }

        });

    }

    /**
     * The loop clears keys 0 to size-1, then the tapped position is set. The listener is called
     * only when it is non-null.
     */
    private void handleClick(int position) {
        for (int i = 0; i < mIndexArray.size(); i++) {
            mIndexArray.put(i, false);
        }
        mIndexArray.put(position, true);

        if (mListener != null) {
            mListener.onItemClick(mDataLs.get(position), position);
        }
    }

    /**
     * Selects a position from code without calling the listener.
     */
    public void setSelected(int pos) {
        for (int i = 0; i < mIndexArray.size(); i++) {
            mIndexArray.put(i, false);
        }
        mIndexArray.put(pos, true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataLs.size();
    }

    @Override
    public void onClick(View view) {

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton mNameTv;

        public ViewHolder(View v) {
            super(v);
            mNameTv = (RadioButton) v.findViewById(R.id.tv_order_status_name);
        }

    }

    public interface OnCategoryItemClick {
        void onItemClick(String name, int position);
    }
}
