/*
 * Carries payment data: an amount, an order id, a QR code string and a share title, content and
 * image. Each value is stored and returned unchanged through its getter and setter.
 */
package com.torsanix.model.o2o_entity.behalf;

public class BehalfPayInfoBean {

    /**
     * A double that reads 0.0 until set, so an unset amount looks the same as a zero one.
     */
    private double payPrice;
    private String orderId;
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    /**
     * Kept as a String; the bean neither builds nor parses a QR code from it.
     */
    private String payQRCode;

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getPayQRCode() {
        return payQRCode;
    }

    public void setPayQRCode(String payQRCode) {
        this.payQRCode = payQRCode;
    }
}
