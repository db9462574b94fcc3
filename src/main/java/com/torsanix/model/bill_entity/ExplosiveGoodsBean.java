/*
 * Holds a backend answer for a product listing: the inherited result and desc, and one DataBean
 * with share info, category nodes and products. Share info reuses ProductDetailBean.ShareInfo
 * rather than a type of its own. Each product refers to SaleEarningAreaBean, which is nested
 * directly in the outer class, not in DataBean. A caller checks the result code, then reads
 * getData() and its lists, any of which may be null.
 */
package com.torsanix.model.bill_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.product_entity.ProductDetailBean;
import java.io.Serializable;
import java.util.List;

public class ExplosiveGoodsBean extends BaseEntity {

    private ExplosiveGoodsBean.DataBean data;

    public ExplosiveGoodsBean.DataBean getData() {
        return data;
    }

    public void setData(ExplosiveGoodsBean.DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the answer. It is Serializable so that Java serialization of the outer bean
     * reaches it. Serializing also walks shareInfo, so a ShareInfo that is not Serializable would
     * make it throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private ProductDetailBean.ShareInfo shareInfo;
        private List<ExplosiveGoodsBean.DataBean.CategoryNodesBean> categoryNodes;
        private List<ExplosiveGoodsBean.DataBean.ProductListBean> productList;

        public ProductDetailBean.ShareInfo getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(ProductDetailBean.ShareInfo shareInfo) {
            this.shareInfo = shareInfo;
        }

        public List<ExplosiveGoodsBean.DataBean.CategoryNodesBean> getCategoryNodes() {
            return categoryNodes;
        }

        public void setCategoryNodes(List<ExplosiveGoodsBean.DataBean.CategoryNodesBean> categoryNodes) {
            this.categoryNodes = categoryNodes;
        }

        public List<ExplosiveGoodsBean.DataBean.ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ExplosiveGoodsBean.DataBean.ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * One category node with id, name and icon as strings. Because the id is a String,
         * comparing ids is a text comparison, where "7" and "07" differ.
         */
        public static class CategoryNodesBean implements Serializable {

            private String id;
            private String name;
            private String icon;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }

        /**
         * One product row. saleType is a String here, while GoodsManagerBean.DataBean keeps
         * saleType as an int, so code that moves a value between the two must convert it.
         */
        public static class ProductListBean implements Serializable {

            private String productId;
            private String agentShopId;
            private String saleType;
            private String activityId;
            private String productIcon;
            private String productName;
            private ExplosiveGoodsBean.SaleEarningAreaBean saleEarningArea;
            /**
             * Prices use two types: showPrice is text kept as given, while marketPrice is a
             * double. A double can't hold every decimal exactly, so 0.1 + 0.2 gives
             * 0.30000000000000004; format it before display rather than printing the raw value.
             */
            private String showPrice;
            private double marketPrice;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getAgentShopId() {
                return agentShopId;
            }

            public void setAgentShopId(String agentShopId) {
                this.agentShopId = agentShopId;
            }

            public String getSaleType() {
                return saleType;
            }

            public void setSaleType(String saleType) {
                this.saleType = saleType;
            }

            public String getActivityId() {
                return activityId;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public String getProductIcon() {
                return productIcon;
            }

            public void setProductIcon(String productIcon) {
                this.productIcon = productIcon;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public ExplosiveGoodsBean.SaleEarningAreaBean getSaleEarningArea() {
                return saleEarningArea;
            }

            public void setSaleEarningArea(ExplosiveGoodsBean.SaleEarningAreaBean saleEarningArea) {
                this.saleEarningArea = saleEarningArea;
            }

            public String getShowPrice() {
                return showPrice;
            }

            public void setShowPrice(String showPrice) {
                this.showPrice = showPrice;
            }

            public double getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(double marketPrice) {
                this.marketPrice = marketPrice;
            }
        }
    }

    /**
     * Sales figure kept as the string activitySales. ProductListBean reaches it through its
     * saleEarningArea field, which is null when no area has been set.
     */
    public static class SaleEarningAreaBean implements Serializable {

        private String activitySales;

        public String getActivitySales() {
            return activitySales;
        }

        public void setActivitySales(String activitySales) {
            this.activitySales = activitySales;
        }
    }
}
