/*
 * Drives a vertical category menu with one selected row, marked by a check mark, bold 14sp text
 * and a white background, while other rows use regular 13sp text on light grey. A tap on an
 * unselected row goes through setSelectedPosition, which scrolls the RecyclerView passed to the
 * constructor and rebinds every row, and then hands the item to the listener. Outside code can
 * call setSelectedPosition directly to move the selection without triggering the listener.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudCategoryBean;

public class CloudShopIndexCategoryAdapter extends CommonAdapter<CloudCategoryBean> {

    private OnItemClickListener mListener;
    /**
     * Starts at 0, so the first entry shows as selected before any tap.
     */
    private int mSelectedPosition = 0;

    /**
     * Its layout manager must be a LinearLayoutManager, because setSelectedPosition casts to it.
     */
    private RecyclerView mRecyclerView;

    public CloudShopIndexCategoryAdapter(Context context, RecyclerView rv) {
        super(context, R.layout.item_recyclerview_left_type);
        mRecyclerView = rv;
    }

    public int getSelectPosition() {
        return mSelectedPosition;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final CloudCategoryBean item, final int position) {
        TextView name = (TextView) viewHolder.getView(R.id.name);
        if (position == mSelectedPosition) {
            viewHolder.setVisible(R.id.checked, true);
            name.setTextColor(Color.parseColor("#2a2a2a"));
            name.setTextSize(14);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.setVisible(R.id.checked, false);
            name.setTextSize(13);
            name.setTypeface(Typeface.DEFAULT);
            name.setTextColor(Color.parseColor("#2a2a2a"));
            viewHolder.getConvertView().setBackgroundColor(Color.parseColor("#f6f6f6"));
        }

        viewHolder.setText(R.id.name, item.getCategoryName());
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while no listener is set or when it lands on the row already
                // selected.
                if (mListener != null && mSelectedPosition != position && mSelectedPosition != position) {
                    setSelectedPosition(position);
                    mSelectedPosition = position;
                    mListener.onItemClick(item);
                }
            }
        });

    }

    /**
     * 设置选中标记，并滚动到对应位置
     *
     * @param position 选中位置
     */
    public void setSelectedPosition(int position) {
        // Reselecting the current row returns before any scrolling or redraw.
        if (mSelectedPosition == position) {
            return;
        }
        // Set before notifyDataSetChanged so that the rebind highlights the new row.
        mSelectedPosition = position;
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View view = manager.findViewByPosition(position);

        if (view != null) {
            //1. 已布局，在RecyclerView中找到相应的View，按其位置平滑滚动
            int scrollY = view.getTop() - mRecyclerView.getMeasuredHeight() / 2 - view.getMeasuredHeight() / 2;
            mRecyclerView.smoothScrollBy(0, scrollY);
        } else {
            //2. 如果没有布局完成，滚动到中间位置
            manager.scrollToPositionWithOffset(position, (mRecyclerView.getMeasuredHeight() - UIHelper.dip2px(50)) / 2);
        }

        // A full rebind clears the old highlight and draws the new one.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * 点击左侧条目
         *
         * @param item 左侧条目选中的数据
         */
        void onItemClick(CloudCategoryBean item);
    }

}
