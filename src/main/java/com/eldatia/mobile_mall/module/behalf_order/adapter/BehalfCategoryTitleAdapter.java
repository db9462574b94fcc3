/*
 * Shows category names, with the entry at mPosition in red and the others in c_333333. A tap on a
 * name reports its position and item to the listener. The highlight only moves when setPosition is
 * called, so the listener has to call it when the selection should follow the tap.
 */
package com.eldatia.mobile_mall.module.behalf_order.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.torsanix.model.o2o_entity.behalf.BehalfCategoryBean;

import java.util.List;

public class BehalfCategoryTitleAdapter extends BaseQuickAdapter<BehalfCategoryBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first entry is highlighted until setPosition is called.
     */
    private int mPosition;
    private OnTitleClickItemListener mOnTitleClickItemListener;

    public BehalfCategoryTitleAdapter(List<BehalfCategoryBean> data) {
        super(R.layout.item_behalf_categoroy_title, data);
    }

    public void setPosition(int position) {
        this.mPosition = position;
        // Rebinds all rows, so the old highlighted entry goes back to the normal color.
        notifyDataSetChanged();
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BehalfCategoryBean item) {
        TextView textView = (TextView) helper.getView(R.id.tv_text);
        textView.setText(item.getName());
        if (mPosition == helper.getAdapterPosition()) {
            textView.setTextColor(Color.parseColor("#de3428"));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.c_333333));
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (mOnTitleClickItemListener != null) {
                    // The position is read at tap time, not at bind time, so it reflects moves
                    // since the row was bound.
                    mOnTitleClickItemListener.titleClickItem(helper.getAdapterPosition(), item);
                }
            }
        });

    }

    public void setOnTitleClickItemListener(OnTitleClickItemListener onTitleClickItemListener) {
        mOnTitleClickItemListener = onTitleClickItemListener;
    }

    public interface OnTitleClickItemListener {
        void titleClickItem(int position, BehalfCategoryBean categoryBean);
    }

}
