/*
 * Describes one order together with its earning: money values, status, receiver, phone, dates and
 * a list of bought products, all held as text. Every field is a String, so sums, counts and dates
 * must be parsed by the caller before any arithmetic or comparison. The nested OrderProductsBean
 * gives each line's name, logo, quantity and price.
 */
package com.torsanix.model.order_entity;

import java.util.List;

public class OrderDetailsInfoBean {

    private String remark;
    /**
     * Freight, amount and earning are strings, so values such as "12.50" and "3" are kept exactly
     * as received and no rounding happens here; adding freight to amount needs both parsed first.
     */
    private String freight;
    private String amount;
    private String earning;
    private String orderId;
    private String orderStatus;
    private String receiver;
    private String phone;
    /**
     * Both dates are plain strings in no fixed format, so ordering orders by date depends on the
     * format the source uses.
     */
    private String createDate;
    private String finishDate;
    /**
     * Null until set; the setter stores the given list without copying it, so later changes to
     * that list show through the getter.
     */
    private List<OrderDetailsInfoBean.OrderProductsBean> orderProducts;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public List<OrderDetailsInfoBean.OrderProductsBean> getOrderProducts() {
        return orderProducts;
    }

    public void setOrderProducts(List<OrderDetailsInfoBean.OrderProductsBean> orderProducts) {
        this.orderProducts = orderProducts;
    }

    /**
     * One product line; qty and buyPrice are strings, so a line of qty "2" at "9.90" comes to
     * 19.80 only after the caller parses both.
     */
    public static class OrderProductsBean {

        private String productLogo;
        private String qty;
        private String buyPrice;
        private String productName;

        public String getProductLogo() {
            return productLogo;
        }

        public void setProductLogo(String productLogo) {
            this.productLogo = productLogo;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getBuyPrice() {
            return buyPrice;
        }

        public void setBuyPrice(String buyPrice) {
            this.buyPrice = buyPrice;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }
}
