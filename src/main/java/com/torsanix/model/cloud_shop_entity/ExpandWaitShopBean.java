/*
 * A flat user entry with name, order count, creation time and shop id, all Strings that stay null
 * until set; it has the same member fields as ExpandAlreadyShopBean.UsersBean plus its own
 * createTime.
 */
package com.torsanix.model.cloud_shop_entity;

public class ExpandWaitShopBean {

    private String userName;
    private String orders;
    private String createTime;
    private String shopId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
