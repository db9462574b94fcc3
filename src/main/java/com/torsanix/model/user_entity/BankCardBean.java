/*
 * Describes one bank card record as six strings behind plain accessors with no validation, so
 * unset values are null.
 */
package com.torsanix.model.user_entity;

public class BankCardBean {

    private String bankName;
    private String bankCode;
    private String bankIcon;
    private String cardName;
    /**
     * Stored as given; nothing here masks, formats or checks it, so whatever text is set is what
     * getCardNum returns.
     */
    private String cardNum;
    /**
     * A separate string from cardNum and bankCode; nothing here ties them together.
     */
    private String id;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
