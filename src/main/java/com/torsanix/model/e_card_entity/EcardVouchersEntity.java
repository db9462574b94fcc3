package com.torsanix.model.e_card_entity;

public class EcardVouchersEntity {
}
