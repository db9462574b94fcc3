/*
 * Horizontal category tab strip whose selection lives in a SparseArray<Boolean> keyed by position,
 * with only position 0 selected at start. A tap clears every flag, marks the tapped position,
 * calls the OnCategoryItemClick listener and rebinds all rows. setSelectedPosition does the same
 * from code without calling the listener, and also scrolls the RecyclerView so the chosen tab sits
 * near the centre. The RecyclerView passed to the constructor supplies the context and must use a
 * LinearLayoutManager.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.bill_entity.ExplosiveGoodsBean;

import java.util.List;

/**
 * @ClassName: ExplosiveGoodsCategoryAdapter
 */

public class ExplosiveGoodsCategoryAdapter extends RecyclerView.Adapter<ExplosiveGoodsCategoryAdapter.ViewHolder> {
    //条目间隔
    private int margin;
    /**
     * Side padding in pixels, counted twice (left and right) by getTextWidth.
     */
    private int padding;
    //列表内容
    private List<ExplosiveGoodsBean.DataBean.CategoryNodesBean> mDataLs;
    //点击监听
    private OnCategoryItemClick mListener;
    //recycler
    RecyclerView mRecyclerView;
    //字体大小
    private int mTextSize;
    //当前选中项集合
    private SparseArray<Boolean> mIndexArray;
    //上下文
    private Context mContext;
    int mSelectedPosition;
    /**
     * Set by setSelectedPosition to a time estimate that grows with the scroll distance. It is
     * public so callers can read it.
     */
    public int duration;

    public ExplosiveGoodsCategoryAdapter(List<ExplosiveGoodsBean.DataBean.CategoryNodesBean> dataLs, RecyclerView recyclerView, OnCategoryItemClick listener) {
        mContext = recyclerView.getContext();
        // Converts 5 density-independent units to pixels, e.g. 10 px at density 2.0.
        this.margin = (int) (5 * (mContext.getResources().getDisplayMetrics().density));
        padding = UIHelper.dip2px(15);
        mRecyclerView = recyclerView;
        mTextSize = 15;
        mListener = listener;
        mDataLs = dataLs;
        mIndexArray = new SparseArray<>();
        // Only index 0 starts selected. An empty list leaves the array empty.
        for (int i = 0; i < dataLs.size(); i++) {
            if (i == 0){
                mIndexArray.put(i,true);
            }else {
                mIndexArray.put(i,false);
            }
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.mCategoryTv.setText(mDataLs.get(position).getName());
        holder.mCategoryTv.setSelected(mIndexArray.get(position));
        // Selected rows get the category_item_bg drawable. Unselected rows get a transparent
        // background and fixed side padding set in code.
        if (mIndexArray.get(position)){
            holder.mCategoryTv.setBackgroundResource(R.drawable.category_item_bg);
        }else {
            holder.mCategoryTv.setBackgroundColor(holder.mCategoryTv.getContext().getResources().getColor(R.color.transparent));
            holder.mCategoryTv.setPadding(UIHelper.dip2px(15),0,UIHelper.dip2px(15),0);
        }

        holder.mCategoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击更新选中状态
                for (int i = 0; i < mIndexArray.size(); i++) {
                    mIndexArray.put(i, false);
                }
                mIndexArray.put(position, true);
                if (mListener != null) {
                    mListener.onItemClick(mDataLs.get(position), position);
                }
                // Rebinding every row repaints both the previously selected tab and the newly
                // selected one.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataLs.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mCategoryTv;

        public ViewHolder(View v) {
            super(v);
            mCategoryTv = v.findViewById(R.id.tv_category);
        }
    }

    /**
     * 分类选中监听
     */
    public interface OnCategoryItemClick {
        void onItemClick(ExplosiveGoodsBean.DataBean.CategoryNodesBean item, int position);
    }

    /**
     * 设置选中项
     *
     * @param selectedPosition
     */
    public void setSelectedPosition(final int selectedPosition) {
        mSelectedPosition = selectedPosition;
        for (int i = 0; i < mIndexArray.size(); i++) {
            mIndexArray.put(i, false);
        }
        mIndexArray.put(selectedPosition, true);

        // Casts the layout manager to LinearLayoutManager, so the RecyclerView must use one.
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        //RV的item的View，然后获取到这个item距离RV左边的距离，然后再加上item自身宽度的一半等居中偏移。
        View view1 = manager.findViewByPosition(selectedPosition);
        if (view1 != null) {
            // For a laid-out tab, distance is the offset of its centre from the list's centre.
            // Example: left 600, tab width 200 and list width 1000 give 600 − 500 + 100 = 200, and
            // the list scrolls by 200 px.
            int distance = view1.getLeft() - mRecyclerView.getMeasuredWidth() / 2 + view1.getMeasuredWidth() / 2;
            // With the numbers above: (200 / 1000 + 1) × 300 = 360.
            duration = (int) (((float) distance / mRecyclerView.getMeasuredWidth() + 1.0F) * 300.0F);
            mRecyclerView.smoothScrollBy(distance, 0);
        } else {
            // An off-screen tab has no view to measure. The list jumps to it with an offset of
            // half the list width minus half the tab width estimated by getTextWidth, which also
            // centres it.
            manager.scrollToPositionWithOffset(selectedPosition, (int) (mRecyclerView.getMeasuredWidth() / 2 - getTextWidth(mContext, mDataLs.get(selectedPosition).getName()) / 2));
        }

        notifyDataSetChanged();

    }

    /**
     * Estimates a tab's width as the name measured at mTextSize scaled by scaledDensity, plus
     * padding on both sides. Example: text measured at 90 px with padding 30 gives 150.
     */
    public float getTextWidth(Context context, String text) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * mTextSize);
        float width = textPaint.measureText(text) + padding * 2;
        return width;
    }
}
