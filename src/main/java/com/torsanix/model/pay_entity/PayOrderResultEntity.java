/*
 * Carries a payment result under data: a pay type, a paid amount as text and a list of ProductBean
 * entries, alongside the BaseEntity members.
 */
package com.torsanix.model.pay_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import com.torsanix.model.product_entity.ProductBean;
import java.util.List;

public class PayOrderResultEntity extends BaseEntity {

    private PayOrderResultEntity.PayOrderResultBean data;

    public PayOrderResultEntity.PayOrderResultBean getData() {
        return data;
    }

    public void setData(PayOrderResultEntity.PayOrderResultBean data) {
        this.data = data;
    }

    public static class PayOrderResultBean {

        private String payType;
        /**
         * payMoney is a string, so the amount is kept exactly as received and must be parsed
         * before any arithmetic.
         */
        private String payMoney;
        /**
         * Null when absent; it is stored and returned without copying, so callers and this object
         * share one list.
         */
        private List<ProductBean> productList;

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public List<ProductBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductBean> productList) {
            this.productList = productList;
        }
    }
}
