/*
 * Binds e-card history records into a list row: order description, amount, time and a second
 * description line, each passed through unchanged.
 */
package com.eldatia.mobile_mall.module.e_card.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.e_card_entity.ECardDetailBean;

import java.util.List;

/**
 * 功能描述: 电子卡-卡明细adapter
 */
public class ECardDetailAdapter extends CommonAdapter<ECardDetailBean.ECardDetailEntity> {
    public ECardDetailAdapter(Context context, List<ECardDetailBean.ECardDetailEntity> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ECardDetailBean.ECardDetailEntity item, int position) {
        // Each value is set as text exactly as the item supplies it, with no formatting or sign
        // handling here.
        holder.setText(R.id.tv_title, item.getOrderDesc());
        holder.setText(R.id.tv_money_description, item.getAmount());
        holder.setText(R.id.tv_time, item.getTime());
        holder.setText(R.id.tv_pay_description, item.getOrderSubDesc());
    }
}
