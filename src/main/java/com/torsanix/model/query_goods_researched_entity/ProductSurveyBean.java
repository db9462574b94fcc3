package com.torsanix.model.query_goods_researched_entity;

public class ProductSurveyBean {

    private ProductSurveyBean.DataBean data;

    public ProductSurveyBean.DataBean getData() {
        return data;
    }

    public void setData(ProductSurveyBean.DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String productCount;

        public String getProductCount() {
            return productCount;
        }

        public void setProductCount(String productCount) {
            this.productCount = productCount;
        }
    }
}
