/*
 * Holds two strings, province and operator, stored as given with no validation or normalization;
 * either one is null when unset.
 */
package com.torsanix.model.phone_recharge_entity;

public class PhoneDataBean {

    private String province;
    private String operator;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
