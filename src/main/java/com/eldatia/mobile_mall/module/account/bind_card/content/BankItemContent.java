package com.eldatia.mobile_mall.module.account.bind_card.content;

/**
 * A bank row of the select-bank list; the id is the bank code.
 */
public class BankItemContent {
    private String bankName;
    private String bankId;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
}
