/*
 * Describes one shop as an entry in a list: name, logo, id, type and distance text, plus its
 * discount entries and products, typed as WarehouseListEntity.DiscountInfo and ProductBean.
 * Accessors store and return values as given, so the list getters hand back the stored lists and
 * unset fields are null.
 */
package com.torsanix.model.shop_entity;

import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;
import com.torsanix.model.product_entity.ProductBean;
import java.util.List;

public class ShopItemBean {

    private String shopName;
    private String shopLogo;
    private String shopId;
    /**
     * Either list may be null when never set, so callers check before iterating.
     */
    private List<WarehouseListEntity.DiscountInfo> shopDiscountList;
    private List<ProductBean> shopProductList;
    private String shopType;
    /**
     * Distance is kept as ready text, not a number, so it cannot be sorted or compared numerically
     * without parsing first.
     */
    private String distanceStr;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public List<WarehouseListEntity.DiscountInfo> getShopDiscountList() {
        return shopDiscountList;
    }

    public void setShopDiscountList(List<WarehouseListEntity.DiscountInfo> shopDiscountList) {
        this.shopDiscountList = shopDiscountList;
    }

    public List<ProductBean> getShopProductList() {
        return shopProductList;
    }

    public void setShopProductList(List<ProductBean> shopProductList) {
        this.shopProductList = shopProductList;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public void setDistanceStr(String distanceStr) {
        this.distanceStr = distanceStr;
    }
}
