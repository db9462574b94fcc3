/*
 * Holds a shop id, a WeChat account number and a QR code value as strings. It implements
 * Serializable so it can be passed through Java serialization.
 */
package com.torsanix.model.seller_entity;

import java.io.Serializable;

public class MyWeChatBean implements Serializable {

    private String shopId;

    private String weChatNo;

    private String weChatQrCode;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getWeChatNo() {
        return weChatNo;
    }

    public void setWeChatNo(String weChatNo) {
        this.weChatNo = weChatNo;
    }

    public String getWeChatQrCode() {
        return weChatQrCode;
    }

    public void setWeChatQrCode(String weChatQrCode) {
        this.weChatQrCode = weChatQrCode;
    }
}
