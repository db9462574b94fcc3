/*
 * Status title strip for order export. The title at mPosition is drawn in #de3428 with its
 * indicator view shown, and every other title in c_333333 with the indicator hidden. Taps are only
 * forwarded to OnTitleClickItemListener. The highlight moves when the caller invokes setPosition,
 * which stores the index and rebinds all titles.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.torsanix.model.seller_entity.KeyValueBean;

import java.util.List;

/**
 * @ Description: 导出订单根据状态的标题栏adapter
 */
public class ExportOrderTitleAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first title is highlighted before any setPosition call.
     */
    private int mPosition = 0;

    public ExportOrderTitleAdapter(List<KeyValueBean> data) {
        super(R.layout.item_export_order_title, data);
    }

    /**
     * 点击设置执行某个条目，刷新界面
     *
     * @param position item的position
     */
    public void setPosition(int position) {
        this.mPosition = position;
        this.notifyDataSetChanged();
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final KeyValueBean item) {
        TextView textView = helper.getView(R.id.tv_text);
        textView.setText(item.getValue());
        // Compares against the holder's current adapter position, so a reused view is matched to
        // the row it now shows.
        if (mPosition == helper.getAdapterPosition()) {
            textView.setTextColor(Color.parseColor("#de3428"));
            // setGone with true shows view_indexes for the highlighted title; with false it hides
            // it.
            helper.setGone(R.id.view_indexes, true);
        } else {
            textView.setTextColor(this.mContext.getResources().getColor(R.color.c_333333));
            helper.setGone(R.id.view_indexes, false);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTitleClickItemListener != null) {
                    // Reads getAdapterPosition at tap time, not the position from bind time.
                    mOnTitleClickItemListener.titleClickItem(helper.getAdapterPosition(), item);
                }
            }
        });
    }

    private OnTitleClickItemListener mOnTitleClickItemListener;
    public void setOnTitleClickItemListener(OnTitleClickItemListener onTitleClickItemListener) {
        this.mOnTitleClickItemListener = onTitleClickItemListener;
    }

    public interface OnTitleClickItemListener {
        void titleClickItem(int position, KeyValueBean item);
    }
}
