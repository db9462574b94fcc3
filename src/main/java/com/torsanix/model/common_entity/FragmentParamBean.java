/*
 * Holds a product-list type code plus a shop id, a shop type and three boolean switches, all set
 * through accessors after the no-argument constructor. It implements Serializable, so an instance
 * can be passed whole wherever Java serialization is used.
 */
package com.torsanix.model.common_entity;

import java.io.Serializable;

public class FragmentParamBean implements Serializable {
    public static final int TYPE_WAREHOUSE_ALL_PRODUCT = 1;
    public static final int TYPE_WAREHOUSE_SHOP_PRODUCT = 2;
    public static final int TYPE_MALL_ALL_PRODUCT = 3;
    public static final int TYPE_MALL_SHOP_PRODUCT = 4;
    public static final int TYPE_WAREHOUSE_GROUP_PRODUCT = 5;
    public static final int TYPE_MALL_GROUP_PRODUCT = 6;
    public static final int TYPE_CLOUD_SHOP_PRODUCT = 7;
    public static final int TYPE_CLOUD_SHOP_GROUP_PRODUCT = 8;
    public static final int TYPE_WAREHOUSE_ACTIVITY_PRODUCT = 9;

    /**
     * Starts at 0, which matches none of the TYPE_ constants (1 to 9), so an unset instance names
     * no list type; setFType stores any int without a check.
     */
    int fType;
    boolean isO2o;//是否是o2o产品

    public boolean isShowCart() {
        return isShowCart;
    }

    public void setShowCart(boolean showCart) {
        isShowCart = showCart;
    }

    /**
     * Reads false until setShowCart is called; isO2o and isRest follow the same default.
     */
    boolean isShowCart;
    String shopType;
    String shopId;


    public FragmentParamBean() {
    }

    public boolean isO2o() {
        return isO2o;
    }

    public void setO2o(boolean o2o) {
        isO2o = o2o;
    }

    public int getFType() {
        return fType;
    }

    public void setFType(int mFType) {
        this.fType = mFType;
    }

    public boolean isRest() {
        return isRest;
    }

    public void setRest(boolean rest) {
        isRest = rest;
    }

    boolean isRest;//是否是餐饮

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }
}
