/*
 * Describes one team with a code, creation time and profit amount, plus a list of UsersBean
 * members, each with a name, an order count and a shop id. All values are Strings held by
 * reference and null until set; nothing here derives the profit amount from the members.
 */
package com.torsanix.model.cloud_shop_entity;

import java.util.List;

public class ExpandAlreadyShopBean {

    private String teamCode;
    private String createTime;
    private String profitAmount;
    private List<ExpandAlreadyShopBean.UsersBean> users;

    public String getTeamCode() {
        return teamCode;
    }

    public void setTeamCode(String teamCode) {
        this.teamCode = teamCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProfitAmount() {
        return profitAmount;
    }

    public void setProfitAmount(String profitAmount) {
        this.profitAmount = profitAmount;
    }

    public List<ExpandAlreadyShopBean.UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<ExpandAlreadyShopBean.UsersBean> users) {
        this.users = users;
    }

    /**
     * One team member. orders is a String, so counting or summing orders across members needs
     * parsing, and Integer.parseInt on a null value throws NumberFormatException.
     */
    public static class UsersBean {

        private String userName;
        private String orders;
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

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }
    }
}
