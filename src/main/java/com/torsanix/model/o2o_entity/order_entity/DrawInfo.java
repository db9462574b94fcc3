/*
 * Holds pickup details for an order as plain fields with accessors: a pickup code, the shop
 * address and coordinates, pickup times, a not-yet-picked-up marker and a link. Every field is
 * stored exactly as set.
 */
package com.torsanix.model.o2o_entity.order_entity;

public class DrawInfo {

    //取货码
    private String drawCode;
    /**
     * The coordinates are primitive doubles that default to 0.0, so an unset value cannot be told
     * apart from a real 0.0 reading.
     */
    private double shopLatitude;
    private String address;
    private String drawTime;

    public String getLastDrawTime() {
        return lastDrawTime;
    }

    public void setLastDrawTime(String lastDrawTime) {
        this.lastDrawTime = lastDrawTime;
    }

    /**
     * Declared after its accessors; Java field order does not matter, so this placement changes
     * nothing.
     */
    private String lastDrawTime;
    /**
     * Kept as a string rather than a boolean, so callers must compare its text to decide the
     * state.
     */
    private String hasNotDraw;
    private double shopLongitude;
    private String link;

    public double getShopLatitude() {
        return shopLatitude;
    }

    public void setShopLatitude(double shopLatitude) {
        this.shopLatitude = shopLatitude;
    }

    public double getShopLongitude() {
        return shopLongitude;
    }

    public void setShopLongitude(double shopLongitude) {
        this.shopLongitude = shopLongitude;
    }


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDrawCode() {
        return drawCode;
    }

    public void setDrawCode(String drawCode) {
        this.drawCode = drawCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDrawTime() {
        return drawTime;
    }

    public void setDrawTime(String drawTime) {
        this.drawTime = drawTime;
    }

    public String getHasNotDraw() {
        return hasNotDraw;
    }

    public void setHasNotDraw(String hasNotDraw) {
        this.hasNotDraw = hasNotDraw;
    }
}
