/*
 * Holds one product row: price texts, an int commission, a sales count, share info and a list of
 * Sku entries, each Sku carrying its own settle, sell and retail prices. The class and its nested
 * types only store values. The one exception is Sku's String setter for retailPrice, the only
 * place that converts input: it parses text into the double field and falls back to 0. None of the
 * three types implements Parcelable or Serializable.
 */
package com.torsanix.model.product_entity;

import java.util.List;

public class ProductManagerProductBean {

    /**
     * Public and without accessors, unlike the other fields; it defaults to false.
     */
    public boolean isBatch;
    private String sellPrice;
    /**
     * An int, while sellPrice and price are Strings, so fractional amounts cannot be held here.
     */
    private int commissionPrice;
    private String productName;
    private String productLogo;
    private ProductManagerProductBean.ShareInfoBean shareInfo;
    private String productId;
    private String price;
    private String saleType;
    private String activityId;
    private String agentShopId;
    private int sales;
    private String addTime;
    /**
     * Null until setSkus is called; the list is stored and returned as given.
     */
    private List<ProductManagerProductBean.Sku> skus;
    private String areaProductType;

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(int commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public ProductManagerProductBean.ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ProductManagerProductBean.ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getAgentShopId() {
        return agentShopId;
    }

    public void setAgentShopId(String agentShopId) {
        this.agentShopId = agentShopId;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public List<ProductManagerProductBean.Sku> getSkus() {
        return skus;
    }

    public void setSkus(List<ProductManagerProductBean.Sku> skus) {
        this.skus = skus;
    }

    public String getAreaProductType() {
        return areaProductType;
    }

    public void setAreaProductType(String areaProductType) {
        this.areaProductType = areaProductType;
    }

    /**
     * Holds one SKU's prices. settlePrice, sellPrice and platformRetailPrice stay text, while
     * retailPrice and lowRetailPrice are doubles.
     */
    public static class Sku {

        private String settlePrice;
        private double retailPrice;
        private String sellPrice;
        private String skuId;
        private double lowRetailPrice;
        private boolean smallSettlePrice;
        private String skuAttr;
        private String platformRetailPrice;

        public String getSettlePrice() {
            return settlePrice;
        }

        public void setSettlePrice(String settlePrice) {
            this.settlePrice = settlePrice;
        }

        public double getRetailPrice() {
            return retailPrice;
        }

        /**
         * Overloaded with the String setter below; both write retailPrice, and this one stores the
         * value as passed.
         */
        public void setRetailPrice(double retailPrice) {
            this.retailPrice = retailPrice;
        }

        /** Price as typed; text that is not a number counts as 0. */
        public void setRetailPrice(String retailPrice) {
            // trim removes surrounding whitespace first, so " 12.50 " becomes 12.5. Any form that
            // Double.parseDouble accepts is stored as parsed, for example "1e3" as 1000.0.
            try {
                this.retailPrice = Double.parseDouble(retailPrice.trim());
            } catch (Exception e) {
                // Catching Exception covers both the NumberFormatException from text such as "abc"
                // and the NullPointerException that trim throws on null. Either case overwrites
                // any earlier value with 0.0 instead of keeping it.
                this.retailPrice = 0;
            }
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public double getLowRetailPrice() {
            return lowRetailPrice;
        }

        public void setLowRetailPrice(double lowRetailPrice) {
            this.lowRetailPrice = lowRetailPrice;
        }

        public boolean isSmallSettlePrice() {
            return smallSettlePrice;
        }

        public void setSmallSettlePrice(boolean smallSettlePrice) {
            this.smallSettlePrice = smallSettlePrice;
        }

        public String getSkuAttr() {
            return skuAttr;
        }

        public void setSkuAttr(String skuAttr) {
            this.skuAttr = skuAttr;
        }

        public String getPlatformRetailPrice() {
            return platformRetailPrice;
        }

        public void setPlatformRetailPrice(String platformRetailPrice) {
            this.platformRetailPrice = platformRetailPrice;
        }
    }

    /**
     * Holds four share strings. Unlike ProductDetailBean.ShareInfo, it has no image URL field and
     * is not parcelled.
     */
    public static class ShareInfoBean {

        private String shareUrl;
        private String shareTitle;
        private String shareLogo;
        private String shareContent;

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareLogo() {
            return shareLogo;
        }

        public void setShareLogo(String shareLogo) {
            this.shareLogo = shareLogo;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }
    }
}
