package com.torsanix.model.product_entity;

public class FullCutVoucherBean implements Comparable<FullCutVoucherBean> {

    private double useAmount;
    private String useDescriptionCart;
    private String time;
    private String type;
    private String status;
    private String voucherType;
    private String remark;
    private String couponId;

    public double getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(double useAmount) {
        this.useAmount = useAmount;
    }

    public String getUseDescriptionCart() {
        return useDescriptionCart;
    }

    public void setUseDescriptionCart(String useDescriptionCart) {
        this.useDescriptionCart = useDescriptionCart;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Natural order: the larger voucher amount first.
     */
    @Override
    public int compareTo(FullCutVoucherBean other) {
        return Double.compare(other.useAmount, useAmount);
    }
}
