/*
 * Extends BaseEntity with one data field of the nested ReceiptInfo type, which carries a receipt
 * id, name, icon and QR code link as strings.
 */
package com.torsanix.model.receipt_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class ReceiptEntity extends BaseEntity {
    private ReceiptInfo data;

    public ReceiptInfo getData() {
        return data;
    }

    public void setData(ReceiptInfo data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a ReceiptEntity. All four fields are null
     * until set, and none of them, including the link, is checked or parsed.
     */
    public static class ReceiptInfo {

        private String receiptId;
        private String receiptName;
        private String receiptIcon;
        private String receiptQrCodeLink;

        public String getReceiptId() {
            return receiptId;
        }

        public void setReceiptId(String receiptId) {
            this.receiptId = receiptId;
        }

        public String getReceiptName() {
            return receiptName;
        }

        public void setReceiptName(String receiptName) {
            this.receiptName = receiptName;
        }

        public String getReceiptIcon() {
            return receiptIcon;
        }

        public void setReceiptIcon(String receiptIcon) {
            this.receiptIcon = receiptIcon;
        }

        public String getReceiptQrCodeLink() {
            return receiptQrCodeLink;
        }

        public void setReceiptQrCodeLink(String receiptQrCodeLink) {
            this.receiptQrCodeLink = receiptQrCodeLink;
        }
    }
}
