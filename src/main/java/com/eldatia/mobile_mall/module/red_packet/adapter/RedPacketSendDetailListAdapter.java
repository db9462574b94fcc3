/*
 * Fills each row of a red packet detail ranking with the user's phone, an amount in yuan and a
 * rank badge. The isWarehouse flag, fixed at construction, decides which of two column
 * arrangements the amount and warehouse name take.
 */
package com.eldatia.mobile_mall.module.red_packet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.red_packet.RedPacketDetailRankListEntity;

import java.util.List;

public class RedPacketSendDetailListAdapter extends CommonAdapter<RedPacketDetailRankListEntity.RedPacketDetail> {

    /**
     * When true the center column is hidden and the amount goes into the money column. When false
     * the center column shows the amount and the money column shows the warehouse name.
     */
    private boolean isWarehouse = false;

    public RedPacketSendDetailListAdapter(Context context, int layoutId, List<RedPacketDetailRankListEntity.RedPacketDetail> datas, boolean isWarehouse) {
        super(context, datas, layoutId);
        this.isWarehouse = isWarehouse;
    }

    @Override
    public void convert(ViewHolder holder, RedPacketDetailRankListEntity.RedPacketDetail ownerTagsBean, int position) {
        holder.setText(R.id.name_tv, ownerTagsBean.getUserPhone());
        TextView rankTv = (TextView) holder.getView(R.id.rank_tv);

        if (!isWarehouse) {
            holder.setText(R.id.center_tv, ownerTagsBean.getUserAmount() + " 元");
            holder.setText(R.id.money_tv, ownerTagsBean.getWarehouseName());
        } else {
            holder.getView(R.id.center_tv).setVisibility(View.GONE);
            holder.setText(R.id.money_tv, ownerTagsBean.getUserAmount() + " 元");
        }

        // The badge follows list position, not the amount, so the rank shown matches the order of
        // the data list.
        switch (position) {
            // The first three rows get a medal drawable and blank text so no number is drawn over
            // the image.
            case 0: {
                rankTv.setBackgroundResource(R.drawable.rank1);
                rankTv.setText("");
            }
            break;
            case 1: {
                rankTv.setBackgroundResource(R.drawable.rank2);
                rankTv.setText("");
            }
            break;
            case 2: {
                rankTv.setBackgroundResource(R.drawable.rank3);
                rankTv.setText("");
            }
            break;
            // From the fourth row on, a plain background shows the one-based rank: position 3
            // shows "4" and position 9 shows "10".
            default: {
                rankTv.setBackgroundResource(R.drawable.rank_empty);
                rankTv.setText(String.valueOf(position + 1));
            }
            break;
        }
    }
}
