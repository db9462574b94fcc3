/*
 * Category grid with single selection. mIndexArray holds one flag per position and starts with
 * only the first item selected. A tap clears every flag and selects the tapped position. It then
 * redraws all items so the selected state shows on the name, and finally reports the item and its
 * position to the listener.
 */
package com.eldatia.mobile_mall.module.presell.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.mall_owner.index.adapter.MallCategoryAdapter;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.mall_entity.MallListEntity;

import java.util.List;

public class PresellGridAdapter extends RecyclerView.Adapter<PresellGridAdapter.ViewHolder> implements View.OnClickListener {
    private List<MallListEntity.DataBean.CategoryItem> mDataLs;
    private MallCategoryAdapter.OnCategoryItemClick mListener;
    /**
     * Keys run from 0 to n-1 with exactly one true value, as filled by the constructor.
     */
    private SparseArray<Boolean> mIndexArray;

    public PresellGridAdapter(List<MallListEntity.DataBean.CategoryItem> dataLs, MallCategoryAdapter.OnCategoryItemClick listener) {
        mListener = listener;
        mDataLs = dataLs;
        mIndexArray = new SparseArray<>();
        // One entry per item is stored, so onBindViewHolder finds a value to unbox for each
        // position; an empty list leaves the array empty.
        for (int i = 0; i < dataLs.size(); i++) {
            if (i == 0) {
                mIndexArray.put(i, true);
            } else {
                mIndexArray.put(i, false);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_presell_grid, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mCategoryTv.setText(mDataLs.get(position).getName());
        // The stored Boolean is unboxed to drive the selected state of the name text.
        holder.mCategoryTv.setSelected(mIndexArray.get(position));
        FrescoUtils.showThumb(mDataLs.get(position).getIcon(), holder.mIcon);
        // The listener captures this bound position. handleClick's notifyDataSetChanged rebinds
        // every row, so the captured positions stay current.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(position);
            }
        });
    }

    private void handleClick(int position) {
        // mIndexArray.size() equals the item count because the keys are contiguous from 0.
        for (int i = 0; i < mIndexArray.size(); i++) {
            mIndexArray.put(i, false);
        }
        mIndexArray.put(position, true);
        // Redraws before the callback, so the new selection is already drawn when the listener
        // runs.
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onItemClick(mDataLs.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataLs.size();
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Holds the row root, which takes the click, plus the name and icon views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mCategoryTv;
        public SimpleDraweeView mIcon;

        public ViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.rv_root);
            mCategoryTv = (TextView) v.findViewById(R.id.tv_category_name);
            mIcon = (SimpleDraweeView) v.findViewById(R.id.iv_category_icon);
        }
    }
}
