/*
 * Holds the result of placing an order. It extends BaseEntity with an order id, the amount still
 * to pay, two status values kept as strings, a boolean flag and a list of expired-product entries.
 * Accessors read and write the fields directly with no checks, so anything unset stays null, 0.0
 * or false.
 */
package com.torsanix.model.order_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.user_entity.ExpiredProductBean;

import java.util.List;

public class OrderBean extends BaseEntity {
    String                        orderId;
    double                        needPayAmount;
    /**
     * Kept as a String rather than a boolean, so callers compare text values; an absent value
     * stays null, not false.
     */
    String                        isGroup;
    String                        isComplete;
    boolean                       canPlaySlyderAdventures;
    /**
     * Package-private like the fields above; the list is stored and returned as given, with no
     * copy.
     */
    List<ExpiredProductBean>      expiredShopList;

    public List<ExpiredProductBean> getExpiredShopList() {
        return expiredShopList;
    }

    public void setExpiredShopList(List<ExpiredProductBean> expiredShopList) {
        this.expiredShopList = expiredShopList;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public double getNeedPayAmount() {
        return needPayAmount;
    }

    public void setNeedPayAmount(double needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isCanPlaySlyderAdventures() {
        return canPlaySlyderAdventures;
    }

    public void setCanPlaySlyderAdventures(boolean canPlaySlyderAdventures) {
        this.canPlaySlyderAdventures = canPlaySlyderAdventures;
    }
}
