/*
 * Binds card-history records into a list row as description, amount and time text, copied straight
 * from the item.
 */
package com.eldatia.mobile_mall.module.e_card.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.user_entity.CardDetailBean;

import java.util.List;

/**
 * 功能描述: 卡明细adapter
 */
public class CardDetailAdapter extends CommonAdapter<CardDetailBean.CardDetailEntity> {
    public CardDetailAdapter(Context context, List<CardDetailBean.CardDetailEntity> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CardDetailBean.CardDetailEntity item, int position) {
        // Amount is set as the item's text, with no formatting here.
        holder.setText(R.id.tv_title, item.getDescription());
        holder.setText(R.id.tv_money_description, item.getAmount());
        holder.setText(R.id.tv_time, item.getTime());
    }
}
