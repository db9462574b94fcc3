/*
 * View contract with a single callback that receives a list of receipt record entries to display.
 */
package com.eldatia.mobile_mall.module.money.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.receipt_entity.ReceiptRecordEntity;

import java.util.List;

public interface IReceiptRecordView extends IBaseView {

    public void onBindReceiptRecordInfo(List<ReceiptRecordEntity.ReceiptRecordInfo> info);
}
