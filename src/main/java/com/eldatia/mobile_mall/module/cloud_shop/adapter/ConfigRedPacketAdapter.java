/*
 * Presents red packet count options as a single-choice list. The row at selectPosition is marked
 * selected, and a tap on another row moves the selection, rebinds all rows and notifies the
 * SelectChangeListener. setSelectPosition changes the index without a redraw or callback, and
 * getSelectConfig returns the config at the current index.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.cloud_shop_entity.RedPacketBean;

import java.util.List;

/**
 * <p>描述：（设置红包）</p>
 */
public class ConfigRedPacketAdapter extends CommonAdapter<RedPacketBean.RedPacketConfig> {

    /**
     * Defaults to 0, the first option.
     */
    private int selectPosition;

    public ConfigRedPacketAdapter(Context context, List<RedPacketBean.RedPacketConfig> datas) {
        super(context, R.layout.item_config_red_packet, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final RedPacketBean.RedPacketConfig redPacketConfig, final int position) {
        // The item's root view is both the selectable element and the TextView that shows the
        // packet count.
        holder.itemView.setSelected(position == selectPosition);
        ((TextView) holder.itemView).setText(String.valueOf(redPacketConfig.getRedPacketCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already-selected row does nothing, so the listener fires only on a
                // real change.
                if (position != selectPosition) {
                    selectPosition = position;
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onSelect(redPacketConfig);
                    }
                }
            }
        });
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        // No notifyDataSetChanged here; the caller must refresh the list for the marks to change.
        this.selectPosition = selectPosition;
    }

    public RedPacketBean.RedPacketConfig getSelectConfig() {
        // Throws IndexOutOfBoundsException if the list is empty or selectPosition is out of range.
        return mDatas.get(selectPosition);
    }

    public interface SelectChangeListener {
        void onSelect(RedPacketBean.RedPacketConfig config);
    }

    private SelectChangeListener mListener;

    public void setSelectChangeListener(SelectChangeListener listener) {
        mListener = listener;
    }
}
