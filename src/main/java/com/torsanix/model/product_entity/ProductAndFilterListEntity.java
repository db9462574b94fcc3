package com.torsanix.model.product_entity;

import java.util.List;

public class ProductAndFilterListEntity {

    private ProductAndFilterListEntity.DataBean data;
    private String result;

    public ProductAndFilterListEntity.DataBean getData() {
        return data;
    }

    public void setData(ProductAndFilterListEntity.DataBean data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class ProductAndFilterListBean {

        private List<ProductBean> commodityList;

        public List<ProductBean> getCommodityList() {
            return commodityList;
        }

        public void setCommodityList(List<ProductBean> commodityList) {
            this.commodityList = commodityList;
        }
    }

    public static class DataBean {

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
}
