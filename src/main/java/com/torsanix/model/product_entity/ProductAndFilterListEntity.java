package com.torsanix.model.product_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class ProductAndFilterListEntity extends BaseEntity {

    private ProductAndFilterListEntity.DataBean data;

    public ProductAndFilterListEntity.DataBean getData() {
        return data;
    }

    public void setData(ProductAndFilterListEntity.DataBean data) {
        this.data = data;
    }

    public static class ProductAndFilterListBean implements Serializable {

        private List<ProductBean> commodityList;

        public List<ProductBean> getCommodityList() {
            return commodityList;
        }

        public void setCommodityList(List<ProductBean> commodityList) {
            this.commodityList = commodityList;
        }
    }

    public static class DataBean implements Serializable {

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
