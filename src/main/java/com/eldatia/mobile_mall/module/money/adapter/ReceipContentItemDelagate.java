/*
 * Renders a receipt-record entry of type TYPE_CONTENT_ITEM as a full row in item_receip_content.
 * It copies the time, the payer avatar loaded from its URL, the paid amount and the payer name
 * straight from the entry.
 */
package com.eldatia.mobile_mall.module.money.adapter;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.receipt_entity.ReceiptRecordEntity;

/**
 * Desc: 收款记录的内容条目
 */

public class ReceipContentItemDelagate implements ItemViewDelegate<ReceiptRecordEntity.ReceiptRecordInfo> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_receip_content;
    }

    @Override
    public boolean isForViewType(ReceiptRecordEntity.ReceiptRecordInfo item, int position) {
        // Only the type field decides the match, and position is ignored.
        return item.getType() == AllReceiptRecordAdapter.TYPE_CONTENT_ITEM;
    }

    @Override
    public void convert(final ViewHolder holder, final ReceiptRecordEntity.ReceiptRecordInfo bean, int position) {
        holder.setText(R.id.tv_time, bean.getTime());
        holder.setImageByUrl(R.id.iv_head, bean.getUserIcon());
        holder.setText(R.id.tv_money, bean.getPayAmount());
        // The description view shows the payer's user name, not a separate description text.
        holder.setText(R.id.tv_description, bean.getUserName());
    }
}
