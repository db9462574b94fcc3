/*
 * View contract for a receipt screen: callbacks deliver receipt details, a refreshed receipt
 * picture as a Bitmap, and single receipt records to add.
 */
package com.eldatia.mobile_mall.module.money.view;

import android.graphics.Bitmap;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.receipt_entity.ReceiptEntity;
import com.torsanix.model.receipt_entity.ReceiptRecordEntity;

public interface IReceiptView extends IBaseView {

    public void onBindReceiptInfo(ReceiptEntity.ReceiptInfo info);
    public void onUpdateReceiptPic(Bitmap bitmap);
	public void addReceiptRecord(ReceiptRecordEntity.ReceiptRecordInfo info);
}
