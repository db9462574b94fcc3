package com.torsanix.model.product_entity;

import java.io.Serializable;
import java.util.List;

public class ProductBean implements Serializable {

    public boolean isO2o;
    public boolean isShowCart;
    public String priceId;
    public String searchKey;
    private String thumPicture;
    private String productName;
    private double showPrice;
    private double marketPrice;
    private int itemType;
    private String productIcon;
    private String retailPrice;
    private double price;
    private String shareInfo;
    private Integer displaySales;
    private int num;
    private int saleType;
    private double orderEarning;
    private String productPrice;
    private String priceTip;
    private SaleEarningEntity saleEarningArea;
    private ProductDetailBean skuMessage;
    private String activityId;
    private String agentShopId;
    private String productId;
    private String shopId;
    private List<ActivityTagList> activityTagList;
    private boolean showMiddleLinePrice;
    private String productAdsPic;
    private double activityPrice;
    private String activitySales;
    private String saleEarning;
    private String distributionEarning;
    private String sales;
    private List<ProductPrefix> productTagList;
    private int minSale;
    private String carId;
    private int localStock;
    private String skuId;
    public String onShelveTime;
    private String currentSaleEarning;
    private String originalSaleEarning;

    public String getThumPicture() {
        return thumPicture;
    }

    public void setThumPicture(String thumPicture) {
        this.thumPicture = thumPicture;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public Integer getDisplaySales() {
        return displaySales;
    }

    public void setDisplaySales(Integer displaySales) {
        this.displaySales = displaySales;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public double getOrderEarning() {
        return orderEarning;
    }

    public void setOrderEarning(double orderEarning) {
        this.orderEarning = orderEarning;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getPriceTip() {
        return priceTip;
    }

    public void setPriceTip(String priceTip) {
        this.priceTip = priceTip;
    }

    public SaleEarningEntity getSaleEarningArea() {
        return saleEarningArea;
    }

    public void setSaleEarningArea(SaleEarningEntity saleEarningArea) {
        this.saleEarningArea = saleEarningArea;
    }

    public ProductDetailBean getSkuMessage() {
        return skuMessage;
    }

    public void setSkuMessage(ProductDetailBean skuMessage) {
        this.skuMessage = skuMessage;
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

    public List<ActivityTagList> getActivityTagList() {
        return activityTagList;
    }

    public void setActivityTagList(List<ActivityTagList> activityTagList) {
        this.activityTagList = activityTagList;
    }

    public boolean isShowMiddleLinePrice() {
        return showMiddleLinePrice;
    }

    public void setShowMiddleLinePrice(boolean showMiddleLinePrice) {
        this.showMiddleLinePrice = showMiddleLinePrice;
    }

    public String getProductAdsPic() {
        return productAdsPic;
    }

    public void setProductAdsPic(String productAdsPic) {
        this.productAdsPic = productAdsPic;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getActivitySales() {
        return activitySales;
    }

    public void setActivitySales(String activitySales) {
        this.activitySales = activitySales;
    }

    public String getSaleEarning() {
        return saleEarning;
    }

    public void setSaleEarning(String saleEarning) {
        this.saleEarning = saleEarning;
    }

    public String getDistributionEarning() {
        return distributionEarning;
    }

    public void setDistributionEarning(String distributionEarning) {
        this.distributionEarning = distributionEarning;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public List<ProductPrefix> getProductTagList() {
        return productTagList;
    }

    public void setProductTagList(List<ProductPrefix> productTagList) {
        this.productTagList = productTagList;
    }

    public int getMinSale() {
        return minSale;
    }

    public void setMinSale(int minSale) {
        this.minSale = minSale;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public int getLocalStock() {
        return localStock;
    }

    public void setLocalStock(int localStock) {
        this.localStock = localStock;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getOnShelveTime() {
        return onShelveTime;
    }

    public void setOnShelveTime(String onShelveTime) {
        this.onShelveTime = onShelveTime;
    }

    public String getCurrentSaleEarning() {
        return currentSaleEarning;
    }

    public void setCurrentSaleEarning(String currentSaleEarning) {
        this.currentSaleEarning = currentSaleEarning;
    }

    public String getOriginalSaleEarning() {
        return originalSaleEarning;
    }

    public void setOriginalSaleEarning(String originalSaleEarning) {
        this.originalSaleEarning = originalSaleEarning;
    }
}
