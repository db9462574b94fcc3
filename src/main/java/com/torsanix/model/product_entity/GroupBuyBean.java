package com.torsanix.model.product_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.seller_entity.GroupConfigBean;
import java.io.Serializable;
import java.util.List;

public class GroupBuyBean extends BaseEntity {

    private List<GroupBuyBean.DataBean> data;

    public List<GroupBuyBean.DataBean> getData() {
        return data;
    }

    public void setData(List<GroupBuyBean.DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private boolean checked;
        private String productLogo;
        private String productName;
        private String buyPrice;
        private List<GroupBuyBean.DataBean.SettlePricesBean> settlePrices;
        private String groupPrice;
        private GroupConfigBean.GroupConfig groupConfig;
        private String minPrice;
        private String maxPrice;
        private String productId;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getProductLogo() {
            return productLogo;
        }

        public void setProductLogo(String productLogo) {
            this.productLogo = productLogo;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getBuyPrice() {
            return buyPrice;
        }

        public void setBuyPrice(String buyPrice) {
            this.buyPrice = buyPrice;
        }

        public List<GroupBuyBean.DataBean.SettlePricesBean> getSettlePrices() {
            return settlePrices;
        }

        public void setSettlePrices(List<GroupBuyBean.DataBean.SettlePricesBean> settlePrices) {
            this.settlePrices = settlePrices;
        }

        public String getGroupPrice() {
            return groupPrice;
        }

        public void setGroupPrice(String groupPrice) {
            this.groupPrice = groupPrice;
        }

        public GroupConfigBean.GroupConfig getGroupConfig() {
            return groupConfig;
        }

        public void setGroupConfig(GroupConfigBean.GroupConfig groupConfig) {
            this.groupConfig = groupConfig;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public static class SettlePricesBean implements Serializable {

            private String num;
            private String unit;
            private String price;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
