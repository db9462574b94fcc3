/*
 * Holds one result row that pairs a gbCode with a product name and a logo. Each value is a mutable
 * String that stays null until its setter runs, and no method here checks or transforms it.
 */
package com.torsanix.model.profit_entity;

public class SurveyGbCodeResultBean {

    private String gbCode;
    private String productName;
    private String productLogo;

    public String getGbCode() {
        return gbCode;
    }

    public void setGbCode(String gbCode) {
        this.gbCode = gbCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }
}
