/*
 * Keeps a single receipt entity in the database cache under one fixed key. cacheReceipt serialises
 * the entity to JSON with GsonUtils and stores it, and getCacheReceipt reads it back through
 * ReceiptOperation.
 */
package com.eldatia.mobile_mall.module.money.model;

import com.eldatia.mobile_mall.databases.business.ReceiptOperation;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.receipt_entity.ReceiptEntity;

/**
 * Desc: 处理收款相关的业务
 */

public class ReceiptModel{
    /**
     * The key is fixed, so each cacheReceipt call replaces the entry stored before it.
     */
    private final String CACHE_KEY = "receipt_info";
    private ReceiptOperation mReceiptOperation;

    public ReceiptModel() {
        mReceiptOperation = new ReceiptOperation();
    }

    /**
     * 将收款相关信息缓存在数据库中
     * @param receiptEntity 收款信息的实体
     */
    public void cacheReceipt(ReceiptEntity receiptEntity) {
        mReceiptOperation.setCacheWithKey(CACHE_KEY, GsonUtils.parseToString(receiptEntity));
    }

    /**
     * 获取数据库中缓存的收款实体
     * @return 之前缓存的收款实体
     */
    public ReceiptEntity getCacheReceipt() {
        // ReceiptOperation turns the stored text back into a ReceiptEntity, and this method
        // returns whatever it gives.
        return mReceiptOperation.getFromCacheWithKey(CACHE_KEY);
    }
}
