package com.torsanix.model.receipt_entity;

public class ReceiptRecordEntity {
}
