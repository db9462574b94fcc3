/*
 * Models a list of researched-goods rows attached through one data list, next to the BaseEntity
 * members. Each row holds an image, a gbCode, a product name, an address, a creation time and a
 * price as Strings. A setter stores a value and the matching getter returns that same reference.
 */
package com.torsanix.model.query_goods_researched_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class QueryGoodsResearcherBean extends BaseEntity {

    /**
     * The list reference is stored and returned as given, without a copy, so adding to or removing
     * from the list that getData returns changes this bean's contents. It is null until setData is
     * called.
     */
    private List<QueryGoodsResearcherBean.DataBean> data;

    public List<QueryGoodsResearcherBean.DataBean> getData() {
        return data;
    }

    public void setData(List<QueryGoodsResearcherBean.DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean implements Serializable itself, so a row can be serialized on its own. No
     * serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
     * removing a field changes it.
     */
    public static class DataBean implements Serializable {

        private String imageFile;
        private String gbCode;
        private String productName;
        private String address;
        private String createTime;
        /**
         * Price and createTime are plain text, with no number or date format enforced here.
         */
        private String price;

        public String getImageFile() {
            return imageFile;
        }

        public void setImageFile(String imageFile) {
            this.imageFile = imageFile;
        }

        public String getGbCode() {
            return gbCode;
        }

        public void setGbCode(String gbCode) {
            this.gbCode = gbCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
