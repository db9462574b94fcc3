/*
 * Binds each ladder reward record to one row, showing its tips, its amount prefixed with ¥, its
 * commission source and its creation time.
 */
package com.eldatia.mobile_mall.module.partner.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.partner_entity.LadderRewardBean;

public class LadderRewardAdapter extends CommonAdapter<LadderRewardBean> {
    public LadderRewardAdapter(Context context) {
        super(context, R.layout.item_ladder_rewrad);
    }

    @Override
    protected void convert(ViewHolder holder, LadderRewardBean ladderRewardBean, int position) {
        holder.setText(R.id.tv_title, ladderRewardBean.getCommissionTips());
        holder.setText(R.id.tv_money, "¥" + ladderRewardBean.getAmount());
        holder.setText(R.id.tv_from, String.format("提成来源:%s", ladderRewardBean.getCommissionOrigin()));
        // The order-number row is hidden when the record has no order number and shown otherwise,
        // and both branches set visibility because recycled rows may keep the visibility of an
        // earlier record.
        if (TextUtils.isEmpty(ladderRewardBean.getOrderNo())) {
            holder.setVisible(R.id.tv_order_num, false);
        } else {
            holder.setVisible(R.id.tv_order_num, true);
            holder.setText(R.id.tv_order_num, String.format("订单编号:%s", ladderRewardBean.getOrderNo()));
        }
        holder.setText(R.id.tv_order_time, String.format("订单时间:%s", ladderRewardBean.getCommissionCreateTime()));
    }
}
