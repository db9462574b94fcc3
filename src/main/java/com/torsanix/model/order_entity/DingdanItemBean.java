/*
 * Holds one order line with these values: product and SKU ids, name, image, quantity, price and
 * activity price, sale and pre-sell data, buttons, comment text, level and pictures, refund
 * status, shop, buyer and terminal, plus a nested GroupShopingInfo. The class implements
 * Serializable, and so does the nested class, so a whole line can pass through Java serialization.
 * Every member is a plain getter or setter, and nothing is computed from other fields.
 */
package com.torsanix.model.order_entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DingdanItemBean implements Serializable {

    /**
     * GroupShopingInfo implements Serializable, so a line with a non-null groupInfo still
     * serializes. A non-serializable type here would make writing the line throw
     * NotSerializableException.
     */
    private DingdanItemBean.GroupShopingInfo groupInfo;
    private String image;
    private String productName;
    private String skuDesc;
    /**
     * quantity and refundStatus are ints that read 0 until set.
     */
    private int quantity;
    private String saleType;
    private String preSellDeliveryTime;
    /**
     * price and activityPrice are separate doubles, both 0.0 when unset. Nothing here picks one
     * over the other or multiplies either by quantity.
     */
    private double price;
    /**
     * buttonList, like the two picture lists, is stored and returned by reference, so edits to the
     * caller's list show through the getter.
     */
    private List<String> buttonList;
    private String skuId;
    private double activityPrice;
    /**
     * Declared as ArrayList, unlike commentPicList, so its setter accepts only ArrayList
     * instances. Serializing either list also needs the list object itself to be serializable,
     * which ArrayList is.
     */
    private ArrayList<String> localPicList;
    private List<String> commentPicList;
    private String productId;
    private String commentContent;
    private String commentLevel;
    private String buyerId;
    private int refundStatus;
    private String shopId;
    private String terminal;

    public DingdanItemBean.GroupShopingInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(DingdanItemBean.GroupShopingInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    public void setSkuDesc(String skuDesc) {
        this.skuDesc = skuDesc;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getPreSellDeliveryTime() {
        return preSellDeliveryTime;
    }

    public void setPreSellDeliveryTime(String preSellDeliveryTime) {
        this.preSellDeliveryTime = preSellDeliveryTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<String> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<String> buttonList) {
        this.buttonList = buttonList;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public ArrayList<String> getLocalPicList() {
        return localPicList;
    }

    public void setLocalPicList(ArrayList<String> localPicList) {
        this.localPicList = localPicList;
    }

    public List<String> getCommentPicList() {
        return commentPicList;
    }

    public void setCommentPicList(List<String> commentPicList) {
        this.commentPicList = commentPicList;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(String commentLevel) {
        this.commentLevel = commentLevel;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    /**
     * Nested group data holding a single statusDesc string.
     */
    public static class GroupShopingInfo implements Serializable {

        private String statusDesc;

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }
    }
}
