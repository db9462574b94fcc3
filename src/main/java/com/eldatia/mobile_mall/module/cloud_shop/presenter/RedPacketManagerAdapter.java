/*
 * Binds each RedPacketItemBean to one item_red_packet_manager row: the avatar is loaded from a
 * URL, and the name and creation time are set as text. The description line is built as HTML. A
 * status of "1" gives the received-packet wording, and any other status gives the returned-packet
 * wording, both showing the amount in red.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;
import android.text.Html;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.cloud_shop_entity.RedPacketItemBean;

import java.util.List;

public class RedPacketManagerAdapter extends CommonAdapter<RedPacketItemBean> {

    public RedPacketManagerAdapter(Context context, List<RedPacketItemBean> datas) {
        super(context, R.layout.item_red_packet_manager, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RedPacketItemBean redPacketItemBean, int position) {
        holder.setImageByUrl(R.id.sv_head, redPacketItemBean.getUserLogo());
        holder.setText(R.id.tv_name, redPacketItemBean.getUserName());
        holder.setText(R.id.tv_time, redPacketItemBean.getCreateTime());
        // Example: a status of "1" and an amount of "5.00" produce the receive text with "5.00元"
        // inside a font tag coloured #fc564e, which Html.fromHtml renders as styled text.
        holder.setText(R.id.tv_description, Html.fromHtml("1".equals(redPacketItemBean.getStatus()) ?
                String.format("领取红包：<font color='#fc564e'>%s元<font>",redPacketItemBean.getAmount()) :
                String.format("退回红包：<font color='#fc564e'>%s元<font>",redPacketItemBean.getAmount())));
    }
}
