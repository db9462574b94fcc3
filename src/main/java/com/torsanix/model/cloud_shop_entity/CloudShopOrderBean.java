/*
 * Holds a list of shop orders together with month totals for earnings, orders and salers, all
 * totals kept as Strings. Each order is a ListBean with its own list of ProductListBean lines,
 * giving three levels: summary, orders, products. Nothing here sums the order list into the month
 * totals, so the two are set separately and need not agree. ListBean alone can be copied through
 * clone(), which copies its own fields but shares its product list with the original.
 */
package com.torsanix.model.cloud_shop_entity;

import java.util.List;

public class CloudShopOrderBean {

    /**
     * Order entries in list order; null until setList is called, and the getter returns this same
     * list, so edits through it change this bean.
     */
    private List<CloudShopOrderBean.ListBean> list;
    /**
     * The month totals are Strings with no numeric check here; arithmetic on them needs parsing,
     * and a null total must be handled before parsing.
     */
    private String monthEarning;
    private String monthOrders;
    private String monthSalers;

    public List<CloudShopOrderBean.ListBean> getList() {
        return list;
    }

    public void setList(List<CloudShopOrderBean.ListBean> list) {
        this.list = list;
    }

    public String getMonthEarning() {
        return monthEarning;
    }

    public void setMonthEarning(String monthEarning) {
        this.monthEarning = monthEarning;
    }

    public String getMonthOrders() {
        return monthOrders;
    }

    public void setMonthOrders(String monthOrders) {
        this.monthOrders = monthOrders;
    }

    public String getMonthSalers() {
        return monthSalers;
    }

    public void setMonthSalers(String monthSalers) {
        this.monthSalers = monthSalers;
    }

    /**
     * One order. Implementing Cloneable is what lets Object.clone() in clone() succeed instead of
     * throwing CloneNotSupportedException.
     */
    public static class ListBean implements Cloneable {

        /**
         * finishDate is a long, while CloudShopSellBean.CloudShopEarningInfo keeps finishDate as a
         * String, so moving a value between the two needs conversion; this class fixes no unit for
         * it.
         */
        private long finishDate;
        private String amount;
        private List<CloudShopOrderBean.ListBean.ProductListBean> productList;
        /**
         * orderPosition and type are ints that read 0 until set, which cannot be told apart from
         * an explicit 0.
         */
        private int orderPosition;
        private int type;
        private String orderId;
        private String earning;

        public long getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(long finishDate) {
            this.finishDate = finishDate;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public List<CloudShopOrderBean.ListBean.ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<CloudShopOrderBean.ListBean.ProductListBean> productList) {
            this.productList = productList;
        }

        public int getOrderPosition() {
            return orderPosition;
        }

        public void setOrderPosition(int orderPosition) {
            this.orderPosition = orderPosition;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getEarning() {
            return earning;
        }

        public void setEarning(String earning) {
            this.earning = earning;
        }

        /**
         * Returns a shallow copy made by Object.clone(): primitives are copied by value and String
         * fields point to the same immutable strings, but productList is the same List object in
         * both. For an order with 2 products, adding a third through the copy's getProductList()
         * makes the original report 3 as well; a separate list must be set on the copy before
         * editing it if the original has to stay unchanged.
         */
        @Override
        public ListBean clone() {
            try {
                return (ListBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // This branch cannot run because ListBean implements Cloneable; the catch exists
                // only for the checked exception, and AssertionError makes the impossible case
                // fail loudly instead of returning null.
                throw new AssertionError(e);
            }
        }

        /**
         * One product line of an order with name, sku description, qty and productLog, all
         * Strings; qty needs parsing before it can be added up.
         */
        public static class ProductListBean {

            private String productName;
            private String skuDes;
            private String qty;
            private String productLog;

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getSkuDes() {
                return skuDes;
            }

            public void setSkuDes(String skuDes) {
                this.skuDes = skuDes;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public String getProductLog() {
                return productLog;
            }

            public void setProductLog(String productLog) {
                this.productLog = productLog;
            }
        }
    }
}
