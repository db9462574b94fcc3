/*
 * Describes one coupon group: an int type, hint text, a see-more link, a list of
 * FullCutVoucherBean entries, a show flag and a list of strings tied to cart products. The getters
 * hand back the stored lists themselves, so editing a returned list changes this bean.
 */
package com.torsanix.model.o2o_entity.warehouse_entity;

import com.torsanix.model.product_entity.FullCutVoucherBean;

import java.util.List;

public class VoucherEntity {
    private int couponType;

    private String couponHint;
    private String  seeMoreUrl;
    private List<FullCutVoucherBean> couponInfo;
    /**
     * Starts true, so a new instance reports isShow() as true until setShow(false) runs; the
     * accessors drop the is prefix from the field name.
     */
    private boolean isShow = true;
    private List<String> carProdsBelongTo;

    public List<String> getCarProdsBelongTo() {
        return carProdsBelongTo;
    }

    public void setCarProdsBelongTo(List<String> carProdsBelongTo) {
        this.carProdsBelongTo = carProdsBelongTo;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getCouponHint() {
        return couponHint;
    }

    public void setCouponHint(String couponHint) {
        this.couponHint = couponHint;
    }

    public String getSeeMoreUrl() {
        return seeMoreUrl;
    }

    public void setSeeMoreUrl(String seeMoreUrl) {
        this.seeMoreUrl = seeMoreUrl;
    }

    public List<FullCutVoucherBean> getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(List<FullCutVoucherBean> couponInfo) {
        this.couponInfo = couponInfo;
    }
}
