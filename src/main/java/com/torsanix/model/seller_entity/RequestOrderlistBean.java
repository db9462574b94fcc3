/*
 * Gathers the filters and paging values for an order-list query: role, shop id, status, sale and
 * commodity type, logistics type, order ids, a creation-date range and the page position. It only
 * stores them through plain accessors, and nothing here checks, builds or sends the request.
 */
package com.torsanix.model.seller_entity;

/**
 * 订单列表的请求bean
 */
public class RequestOrderlistBean {
    private String logisticsType;
    /**
     * pageSize and startPage are ints that default to 0 when never set. Any paging rule, such as
     * whether pages start at 0 or 1, is decided by whoever reads them.
     */
    private int pageSize;
    /**
     * An int with no fixed set of values here; an unset role reads as 0, which cannot be told
     * apart from an explicit 0.
     */
    private int role;
    /**
     * The search filters are strings, so an unset filter is null rather than empty, and the caller
     * decides how null is treated.
     */
    private String searchCommodityType;
    /**
     * The start and end dates are kept as text with no format check and no check that the start
     * precedes the end.
     */
    private String searchEndCreateDate;
    private String searchStartCreateDate;
    private String searchOrderId;
    private String searchOrderStatus;
    private String searchSaleType;
    private String shopId;
    /**
     * Together with pageSize this selects the slice of orders. For example, pageSize 20 with
     * startPage 2 names the third page if pages count from 0, or the second if they count from 1.
     */
    private int startPage;
    /**
     * Kept separate from searchOrderId; the two ids are stored independently and never
     * cross-checked.
     */
    private String thirdOrder;

    public String getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(String logisticsType) {
        this.logisticsType = logisticsType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getSearchCommodityType() {
        return searchCommodityType;
    }

    public void setSearchCommodityType(String searchCommodityType) {
        this.searchCommodityType = searchCommodityType;
    }

    public String getSearchEndCreateDate() {
        return searchEndCreateDate;
    }

    public void setSearchEndCreateDate(String searchEndCreateDate) {
        this.searchEndCreateDate = searchEndCreateDate;
    }

    public String getSearchOrderId() {
        return searchOrderId;
    }

    public void setSearchOrderId(String searchOrderId) {
        this.searchOrderId = searchOrderId;
    }

    public String getSearchOrderStatus() {
        return searchOrderStatus;
    }

    public void setSearchOrderStatus(String searchOrderStatus) {
        this.searchOrderStatus = searchOrderStatus;
    }

    public String getSearchSaleType() {
        return searchSaleType;
    }

    public void setSearchSaleType(String searchSaleType) {
        this.searchSaleType = searchSaleType;
    }

    public String getSearchStartCreateDate() {
        return searchStartCreateDate;
    }

    public void setSearchStartCreateDate(String searchStartCreateDate) {
        this.searchStartCreateDate = searchStartCreateDate;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public String getThirdOrder() {
        return thirdOrder;
    }

    public void setThirdOrder(String thirdOrder) {
        this.thirdOrder = thirdOrder;
    }
}
