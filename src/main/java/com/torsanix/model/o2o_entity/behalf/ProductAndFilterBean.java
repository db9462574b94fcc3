/*
 * Pairs a list of products with a list of filter entries, both typed from product_entity. Each
 * getter returns the same list object that its setter stored.
 */
package com.torsanix.model.o2o_entity.behalf;

import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;
import java.util.List;

public class ProductAndFilterBean {

    private List<ProductBean> commodityList;
    private List<FilterListBean> filterList;

    public List<ProductBean> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(List<ProductBean> commodityList) {
        this.commodityList = commodityList;
    }

    public List<FilterListBean> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<FilterListBean> filterList) {
        this.filterList = filterList;
    }
}
