/*
 * Shows a mixed receipt-record list in which each entry's getType value picks one of three row
 * delegates: a time header, a spacer or a content row.
 */
package com.eldatia.mobile_mall.module.money.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.torsanix.model.receipt_entity.ReceiptRecordEntity;

import java.util.List;

/**
 * Desc: 全部收款记录的适配器。可能有时间条目，空格，内容条目
 */

public class AllReceiptRecordAdapter extends MultiItemTypeAdapter<ReceiptRecordEntity.ReceiptRecordInfo> {
    /**
     * These codes must match what ReceiptRecordInfo.getType returns, and each delegate compares
     * against exactly one of them.
     */
    public static final int TYPE_TIME = 1;
    public static final int TYPE_SPACE = 2;
    public static final int TYPE_CONTENT_ITEM = 3;

    public AllReceiptRecordAdapter(Context context, List<ReceiptRecordEntity.ReceiptRecordInfo> datas) {
        super(context, datas);

        // The base adapter asks each registered delegate's isForViewType to find the layout for a
        // row.
        addItemViewDelegate(new ReceipTimeItemDelagate());
        addItemViewDelegate(new ReceipSpaceItemDelagate());
        addItemViewDelegate(new ReceipContentItemDelagate());
    }
}
