/*
 * Holds a presell answer: a result code and a PresellBean with a category list, share info and a
 * product list, where each PresellProduct carries one product's pictures, name, prices, ids, tags,
 * earning and activity id. Every type only stores and returns values through getter and setter
 * pairs, with no checks or defaults, so a field never set stays null, or 0 for the numeric ones.
 */
package com.torsanix.model.presell;

import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.model.product_entity.ActivityTagList;
import com.torsanix.model.product_entity.ProductDetailBean;
import java.util.List;

/**
 * Keeps a result code but, unlike BaseEntity, has no desc field and does not extend it, so code
 * written for a BaseEntity cannot take this answer.
 */
public class NewPresellData {

    private String result;
    private NewPresellData.PresellBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public NewPresellData.PresellBean getData() {
        return data;
    }

    public void setData(NewPresellData.PresellBean data) {
        this.data = data;
    }

    /**
     * The data part of the answer; categories and shareInfo reuse the entry types of the mall list
     * and product detail answers rather than types of their own.
     */
    public static class PresellBean {

        private List<MallListEntity.DataBean.CategoryItem> categories;
        private ProductDetailBean.ShareInfo shareInfo;
        private List<NewPresellData.PresellProduct> productList;

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
         * every later reader of this bean.
         */
        public List<MallListEntity.DataBean.CategoryItem> getCategories() {
            return categories;
        }

        public void setCategories(List<MallListEntity.DataBean.CategoryItem> categories) {
            this.categories = categories;
        }

        public ProductDetailBean.ShareInfo getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(ProductDetailBean.ShareInfo shareInfo) {
            this.shareInfo = shareInfo;
        }

        public List<NewPresellData.PresellProduct> getProductList() {
            return productList;
        }

        public void setProductList(List<NewPresellData.PresellProduct> productList) {
            this.productList = productList;
        }
    }

    public static class PresellProduct {

        private String productAdsPic;
        private String productIcon;
        private String productName;
        /**
         * Both prices are held as doubles and are not rounded here, so formatting them for display
         * is left to the code that shows them.
         */
        private double activityPrice;
        private double marketPrice;
        private String productId;
        private String shopId;
        private List<ActivityTagList> activityTagList;
        /**
         * An int, unlike the two prices, so a fractional earning cannot be held in this field.
         */
        private int orderEarning;
        private String activityId;

        public String getProductAdsPic() {
            return productAdsPic;
        }

        public void setProductAdsPic(String productAdsPic) {
            this.productAdsPic = productAdsPic;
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

        public double getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(double activityPrice) {
            this.activityPrice = activityPrice;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        /**
         * Like getCategories, this hands out the stored list itself, so a caller that changes it
         * changes the bean.
         */
        public List<ActivityTagList> getActivityTagList() {
            return activityTagList;
        }

        public void setActivityTagList(List<ActivityTagList> activityTagList) {
            this.activityTagList = activityTagList;
        }

        public int getOrderEarning() {
            return orderEarning;
        }

        public void setOrderEarning(int orderEarning) {
            this.orderEarning = orderEarning;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }
    }
}
