/*
 * Holds three independent share settings, one each for the partner, the cloud shop and the cloud
 * store. All three use the ShareInfo class nested in ProductDetailBean, so changes to that class
 * reshape this model too. Each slot stays null until its setter is called.
 */
package com.torsanix.model.partner_entity;

import com.torsanix.model.product_entity.ProductDetailBean;

public class PartnerManagerShareBean {
    public ProductDetailBean.ShareInfo getPartnerShareInfo() {
        return partnerShareInfo;
    }

    public void setPartnerShareInfo(ProductDetailBean.ShareInfo partnerShareInfo) {
        this.partnerShareInfo = partnerShareInfo;
    }

    public ProductDetailBean.ShareInfo getCloudShopShareInfo() {
        return cloudShopShareInfo;
    }

    public void setCloudShopShareInfo(ProductDetailBean.ShareInfo cloudShopShareInfo) {
        this.cloudShopShareInfo = cloudShopShareInfo;
    }

    public ProductDetailBean.ShareInfo getCloudStoreShareInfo() {
        return cloudStoreShareInfo;
    }

    public void setCloudStoreShareInfo(ProductDetailBean.ShareInfo cloudStoreShareInfo) {
        this.cloudStoreShareInfo = cloudStoreShareInfo;
    }

    private ProductDetailBean.ShareInfo partnerShareInfo;//合伙人信息
    private ProductDetailBean.ShareInfo cloudShopShareInfo;//云店
    private ProductDetailBean.ShareInfo cloudStoreShareInfo;//云仓
}
