/*
 * Binds category items to grid cells that show a name and an icon, and keeps one selected index.
 * The selection is shown only through the name view's selected state. A tap stores the index,
 * rebinds all cells and passes the item to a listener of the tab strip's callback type, which lets
 * one handler serve both the strip and the grid.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torsanix.model.mall_entity.MallListEntity;

import java.util.List;

/**
 * The expanded grid of all categories (icon and name). The first item starts selected; a tap
 * moves the selection and reports the item to the listener.
 */
public class MallCategoryGridAdapter extends RecyclerView.Adapter<MallCategoryGridAdapter.ViewHolder> {
    private final List<MallListEntity.DataBean.CategoryItem> mDataLs;
    private final MallCategoryAdapter.OnCategoryItemClick mListener;
    /**
     * Defaults to 0, so the first cell is selected at start. Unlike the tab strip, this adapter
     * has no setter, so only taps move the selection.
     */
    private int mSelectedPosition;

    public MallCategoryGridAdapter(List<MallListEntity.DataBean.CategoryItem> dataLs,
                                   MallCategoryAdapter.OnCategoryItemClick listener) {
        mDataLs = dataLs;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_presell_grid, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MallListEntity.DataBean.CategoryItem item = mDataLs.get(position);
        holder.mCategoryTv.setText(item.getName());
        // Only the name view is marked selected; the icon looks the same in either state.
        holder.mCategoryTv.setSelected(position == mSelectedPosition);
        FrescoUtils.showThumb(item.getIcon(), holder.mIcon);
        // The tap listener sits on the view with id rv_root rather than on the whole item view, so
        // only that area reacts.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedPosition = position;
                // Rebinds all cells so the earlier selected name loses its selected state. Unlike
                // the strip, the grid does not scroll.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(mDataLs.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataLs == null ? 0 : mDataLs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final TextView mCategoryTv;
        final SimpleDraweeView mIcon;

        ViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.rv_root);
            mCategoryTv = (TextView) v.findViewById(R.id.tv_category_name);
            mIcon = (SimpleDraweeView) v.findViewById(R.id.iv_category_icon);
        }
    }
}
