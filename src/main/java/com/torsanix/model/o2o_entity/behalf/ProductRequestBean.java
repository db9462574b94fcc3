/*
 * Collects the parameters of a product search (shop, paging, query text, price range, filters,
 * ordering and two category-id lists) through setters, and exposes them again through getters.
 * Nested FilterListBean pairs one key with a list of values. Nothing is validated, so every value
 * goes out exactly as it was set.
 */
package com.torsanix.model.o2o_entity.behalf;

import java.util.ArrayList;
import java.util.List;

public class ProductRequestBean {

    private String shopId;
    /**
     * startPage and pageSize are unchecked ints that stay 0 when never set, so a request built
     * without setPageSize carries a page size of 0.
     */
    private int startPage;
    private String queryString;
    /**
     * The price bounds are Strings, so no numeric parsing or ordering check happens here:
     * priceFrom "50" with priceTo "10" is kept as given.
     */
    private String priceFrom;
    private String priceTo;
    private List<ProductRequestBean.FilterListBean> filterList;
    private String orderBy;
    private int pageSize;
    /**
     * Both category lists are declared as ArrayList rather than List, so their setters accept only
     * ArrayList instances.
     */
    private ArrayList<String> categoryNo3MobileArray;
    private ArrayList<String> categoryNo2MobileArray;
    private String sort;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setPriceFrom(String priceFrom) {
        this.priceFrom = priceFrom;
    }

    public void setPriceTo(String priceTo) {
        this.priceTo = priceTo;
    }

    public List<ProductRequestBean.FilterListBean> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<ProductRequestBean.FilterListBean> filterList) {
        this.filterList = filterList;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCategoryNo3MobileArray(ArrayList<String> categoryNo3MobileArray) {
        this.categoryNo3MobileArray = categoryNo3MobileArray;
    }

    public void setCategoryNo2MobileArray(ArrayList<String> categoryNo2MobileArray) {
        this.categoryNo2MobileArray = categoryNo2MobileArray;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    // Getters, so that JSON.toJSONString (fastjson) writes the fields into the request body.
    public String getShopId() {
        return shopId;
    }

    public int getStartPage() {
        return startPage;
    }

    public String getQueryString() {
        return queryString;
    }

    public String getPriceFrom() {
        return priceFrom;
    }

    public String getPriceTo() {
        return priceTo;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ArrayList<String> getCategoryNo3MobileArray() {
        return categoryNo3MobileArray;
    }

    public ArrayList<String> getCategoryNo2MobileArray() {
        return categoryNo2MobileArray;
    }

    public String getSort() {
        return sort;
    }

    /**
     * One filter condition: a single key paired with a list of values, for example key "k" with
     * values ["a", "b"].
     */
    public static class FilterListBean {

        private String key;
        private List<String> value;

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public List<String> getValue() {
            return value;
        }
    }
}
