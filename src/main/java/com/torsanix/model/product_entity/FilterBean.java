package com.torsanix.model.product_entity;

public class FilterBean {

    private String filterList;

    public String getFilterList() {
        return filterList;
    }

    public void setFilterList(String filterList) {
        this.filterList = filterList;
    }
}
