/*
 * Extends BaseEntity with a data list of ReceiptRecordInfo items, reusing the nested type declared
 * in ReceiptRecordEntity.
 */
package com.torsanix.model.receipt_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class AllReceiptRecordEntity extends BaseEntity {
    List<ReceiptRecordEntity.ReceiptRecordInfo> data;

    public List<ReceiptRecordEntity.ReceiptRecordInfo> getData() {
        return data;
    }

    public void setData(List<ReceiptRecordEntity.ReceiptRecordInfo> data) {
        this.data = data;
    }
}
