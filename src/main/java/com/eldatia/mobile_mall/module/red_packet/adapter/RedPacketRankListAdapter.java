/*
 * Adapts red packet list entries to rows of the given layout through CommonAdapter, but binds
 * nothing per item.
 */
package com.eldatia.mobile_mall.module.red_packet.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.red_packet.RedPacketListEntity;

import java.util.List;

public class RedPacketRankListAdapter extends CommonAdapter<RedPacketListEntity.RedPacketBean> {

    public RedPacketRankListAdapter(Context context, List<RedPacketListEntity.RedPacketBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * The body is empty, so every row shows only what its layout holds by default.
     */
    @Override
    public void convert(ViewHolder holder, RedPacketListEntity.RedPacketBean ownerTagsBean, int position) {
    }
}
