/*
 * Holds seven strings describing one shop: status, shop name, phone, proxy code, business picture,
 * shop id and time, each with a getter and setter that store and return the value unchanged.
 */
package com.torsanix.model.e_shop_entity;

public class EShopQueryInfoBean {

    /**
     * Status is free text, so no set of allowed values is enforced here.
     */
    private String status;
    private String shopName;
    private String phone;
    private String proxyCode;
    private String businessPic;
    private String shopId;
    /**
     * Time is a string as well; no date format is parsed or checked.
     */
    private String time;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProxyCode() {
        return proxyCode;
    }

    public void setProxyCode(String proxyCode) {
        this.proxyCode = proxyCode;
    }

    public String getBusinessPic() {
        return businessPic;
    }

    public void setBusinessPic(String businessPic) {
        this.businessPic = businessPic;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
