/*
 * Wraps a single count inside a nested data holder, next to the members inherited from BaseEntity.
 */
package com.torsanix.model.query_goods_researched_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.io.Serializable;

public class ProductSurveyBean extends BaseEntity {

    /**
     * getData returns null until setData runs, so reading getData().getProductCount() needs a null
     * check first.
     */
    private ProductSurveyBean.DataBean data;

    public ProductSurveyBean.DataBean getData() {
        return data;
    }

    public void setData(ProductSurveyBean.DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * The count is a String, not a number, so a caller that compares or adds counts has to
         * parse it.
         */
        private String productCount;

        public String getProductCount() {
            return productCount;
        }

        public void setProductCount(String productCount) {
            this.productCount = productCount;
        }
    }
}
