/*
 * Holds one order: shop details, status code and text, amounts, a list of DingdanItemBean lines, a
 * buttonList of strings, five time fields and a DrawInfo. Every member is a plain getter or setter
 * except clone. clone makes a shallow copy, so scalar fields can be changed on the copy without
 * touching the original.
 */
package com.torsanix.model.order_entity;

import com.torsanix.model.o2o_entity.order_entity.DrawInfo;
import java.util.List;

public class DingdanBean implements Cloneable {

    /**
     * Stored by reference, so a clone shares this same list with the original.
     */
    private List<DingdanItemBean> products;
    private String shopId;
    private String orderId;
    /**
     * type and orderPosition are ints that read 0 until set.
     */
    private int type;
    private int orderPosition;
    /**
     * A String rather than a boolean, so tests on it compare text, and it may be null.
     */
    private String isRechargeOrder;
    private String phoneNum;
    private String orderStatus;
    private String shopName;
    private String shopType;
    private String shopLogo;
    private String orderStatusDesc;
    private List<String> buttonList;
    /**
     * amount and needToPay are Strings, so any arithmetic on them needs parsing first. The bean
     * does not check that they hold numbers.
     */
    private String amount;
    /**
     * The five time fields are longs that stay 0 when never set, so a reader cannot tell an unset
     * time from a stored 0.
     */
    private long createTime;
    private long payTime;
    private long deliverTime;
    private long finishTime;
    private long endTime;
    private String groupNumTips;
    private DrawInfo drawInfo;
    private String orderCode;
    private String needToPay;

    public List<DingdanItemBean> getProducts() {
        return products;
    }

    public void setProducts(List<DingdanItemBean> products) {
        this.products = products;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrderPosition() {
        return orderPosition;
    }

    public void setOrderPosition(int orderPosition) {
        this.orderPosition = orderPosition;
    }

    public String getIsRechargeOrder() {
        return isRechargeOrder;
    }

    public void setIsRechargeOrder(String isRechargeOrder) {
        this.isRechargeOrder = isRechargeOrder;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public List<String> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<String> buttonList) {
        this.buttonList = buttonList;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(long deliverTime) {
        this.deliverTime = deliverTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getGroupNumTips() {
        return groupNumTips;
    }

    public void setGroupNumTips(String groupNumTips) {
        this.groupNumTips = groupNumTips;
    }

    public DrawInfo getDrawInfo() {
        return drawInfo;
    }

    public void setDrawInfo(DrawInfo drawInfo) {
        this.drawInfo = drawInfo;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getNeedToPay() {
        return needToPay;
    }

    public void setNeedToPay(String needToPay) {
        this.needToPay = needToPay;
    }

    /**
     * Returns DingdanBean rather than Object, so callers need no cast.
     */
    @Override
    public DingdanBean clone() {
        try {
            // Object.clone copies each field value. The Strings, ints and longs become
            // independent, but products, buttonList and drawInfo point to the same objects. For
            // example, clone.setOrderId("b") leaves the original's orderId alone, while
            // clone.getProducts().add(item) also adds the item to the original's list.
            return (DingdanBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws CloneNotSupportedException only for classes that do not
            // implement Cloneable. This class does implement it, so the checked exception is
            // wrapped in an AssertionError rather than declared.
            throw new AssertionError(e);
        }
    }
}
