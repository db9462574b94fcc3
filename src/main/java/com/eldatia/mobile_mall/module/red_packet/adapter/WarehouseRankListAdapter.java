/*
 * Binds warehouse ranking rows with a rank number, the warehouse name, and its money formatted by
 * StringUtils.convertPrice with ¥ passed as the symbol.
 */
package com.eldatia.mobile_mall.module.red_packet.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.red_packet.WarehouseRankListEntity;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

/**
 * 企业排行列表
 */
public class WarehouseRankListAdapter extends CommonAdapter<WarehouseRankListEntity.WarehouseData.WarehouseBean> {

    public WarehouseRankListAdapter(Context context, List<WarehouseRankListEntity.WarehouseData.WarehouseBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, WarehouseRankListEntity.WarehouseData.WarehouseBean warehouseTypeBean, int position) {
        // Numbering starts at 4: holder position 0 shows "4" and position 2 shows "6". Appending
        // "" turns the int into the String that setText takes. The value comes from
        // holder.getPosition(), not from the position argument.
        holder.setText(R.id.iv_logo, (holder.getPosition() + 4 + ""));
        holder.setText(R.id.tv_name, warehouseTypeBean.getWareHouseName());
        holder.setText(R.id.tv_money, StringUtils.convertPrice(warehouseTypeBean.getWareHouseMoney(), "¥"));
    }
}
