/*
 * Holds invoice details (whether an invoice is required, unit, category, title, taxpayer number,
 * contact phone, email and address) plus a commit flag, each through its own getter and setter. It
 * implements Serializable, and all fields are Strings or booleans, so instances serialize with no
 * extra work.
 */
package com.torsanix.model.order_entity;

import java.io.Serializable;

public class InvoiceBean implements Serializable {

    /**
     * Both booleans start false, so a new bean reports no invoice required and commit not set.
     */
    private boolean invoiceRequired;
    /**
     * Nothing ties these Strings to invoiceRequired. They may stay null when it is true and keep
     * their values when it is false.
     */
    private String invoiceUnit;
    private String invoiceCategory;
    private String invoiceTitle;
    private String invoiceTaxPayerNumber;
    private String invoiceContactPhone;
    private String invoiceEmail;
    private String invoiceAddress;
    /**
     * Exposed as isCommit, following the boolean getter convention.
     */
    private boolean commit;

    public boolean isInvoiceRequired() {
        return invoiceRequired;
    }

    public void setInvoiceRequired(boolean invoiceRequired) {
        this.invoiceRequired = invoiceRequired;
    }

    public String getInvoiceUnit() {
        return invoiceUnit;
    }

    public void setInvoiceUnit(String invoiceUnit) {
        this.invoiceUnit = invoiceUnit;
    }

    public String getInvoiceCategory() {
        return invoiceCategory;
    }

    public void setInvoiceCategory(String invoiceCategory) {
        this.invoiceCategory = invoiceCategory;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getInvoiceTaxPayerNumber() {
        return invoiceTaxPayerNumber;
    }

    public void setInvoiceTaxPayerNumber(String invoiceTaxPayerNumber) {
        this.invoiceTaxPayerNumber = invoiceTaxPayerNumber;
    }

    public String getInvoiceContactPhone() {
        return invoiceContactPhone;
    }

    public void setInvoiceContactPhone(String invoiceContactPhone) {
        this.invoiceContactPhone = invoiceContactPhone;
    }

    public String getInvoiceEmail() {
        return invoiceEmail;
    }

    public void setInvoiceEmail(String invoiceEmail) {
        this.invoiceEmail = invoiceEmail;
    }

    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    public boolean isCommit() {
        return commit;
    }

    public void setCommit(boolean commit) {
        this.commit = commit;
    }
}
