/*
 * Supplies the item_receip_space layout for entries of type TYPE_SPACE, which serve as gaps
 * between receipt-record rows.
 */
package com.eldatia.mobile_mall.module.money.adapter;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.receipt_entity.ReceiptRecordEntity;

/**
 * Desc: 收款记录的间相条目
 */

public class ReceipSpaceItemDelagate implements ItemViewDelegate<ReceiptRecordEntity.ReceiptRecordInfo> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_receip_space;
    }

    @Override
    public boolean isForViewType(ReceiptRecordEntity.ReceiptRecordInfo item, int position) {
        return item.getType() == AllReceiptRecordAdapter.TYPE_SPACE;
    }

    /**
     * Nothing is bound, because the spacer row carries no data from the entry and its look comes
     * entirely from the layout.
     */
    @Override
    public void convert(final ViewHolder holder, final ReceiptRecordEntity.ReceiptRecordInfo bean, int position) {
    }
}
