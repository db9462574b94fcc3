/*
 * Draws entries of type TYPE_TIME as header rows in the receipt-record list, showing only the
 * entry's time in item_receip_time.
 */
package com.eldatia.mobile_mall.module.money.adapter;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.receipt_entity.ReceiptRecordEntity;

/**
 * Desc: 收款记录的时间条目
 */

public class ReceipTimeItemDelagate implements ItemViewDelegate<ReceiptRecordEntity.ReceiptRecordInfo> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_receip_time;
    }

    @Override
    public boolean isForViewType(ReceiptRecordEntity.ReceiptRecordInfo item, int position) {
        // Matching uses the entry's type code alone, so a time header can sit at any position in
        // the list.
        return item.getType() == AllReceiptRecordAdapter.TYPE_TIME;
    }

    @Override
    public void convert(final ViewHolder holder, final ReceiptRecordEntity.ReceiptRecordInfo bean, int position) {
        // Only the time is bound, so any user or amount fields on a header entry are not shown.
        holder.setText(R.id.tv_time, bean.getTime());
    }
}
