/*
 * Models an order-list response: a result string beside a DataBean whose list holds OrderPageBean
 * orders, and each order holds its product lines as ProductPageDtoBean entries. The types form a
 * strict containment tree, from BehalfOrderBean to DataBean to OrderPageBean to
 * ProductPageDtoBean. Every reference starts null until its setter runs, so walking down the tree
 * needs a null check at each step. Orders can be duplicated through clone, which copies each
 * field's value or reference directly.
 */
package com.torsanix.model.seller_entity;

import java.util.List;

public class BehalfOrderBean {

    /**
     * result is a plain String, and no method here interprets it; deciding success or failure from
     * it is left to the caller.
     */
    private String result;
    /**
     * data is null until setData runs, so getData().getList() throws NullPointerException if the
     * data block was never set.
     */
    private BehalfOrderBean.DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public BehalfOrderBean.DataBean getData() {
        return data;
    }

    public void setData(BehalfOrderBean.DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Orders are kept in list order. The stored reference is returned as is, so sorting or
         * filtering the returned list changes this bean's own orders.
         */
        private List<BehalfOrderBean.DataBean.OrderPageBean> list;

        public List<BehalfOrderBean.DataBean.OrderPageBean> getList() {
            return list;
        }

        public void setList(List<BehalfOrderBean.DataBean.OrderPageBean> list) {
            this.list = list;
        }

        /**
         * Implements Cloneable so that super.clone, called from clone(), copies the bean instead
         * of throwing CloneNotSupportedException.
         */
        public static class OrderPageBean implements Cloneable {

            /**
             * type and logisticsType are raw ints with no named constants here, and an order whose
             * values were never set reads 0 for both.
             */
            private int type;
            private List<BehalfOrderBean.DataBean.OrderPageBean.ProductPageDtoBean> productPageDto;
            /**
             * orderPosition is stored as given and is never checked against the order's index in
             * the list, so keeping the two in step is up to the code that sets it.
             */
            private int orderPosition;
            /**
             * createTime is a long, unlike the String times in the other beans here. This class
             * fixes no time unit, so confirm the unit before converting the value to a date.
             */
            private long createTime;
            private String orderId;
            private String buyerId;
            private int logisticsType;
            /**
             * amount is text while product prices are doubles, so a total that mixes the two needs
             * an explicit parse.
             */
            private String amount;
            /**
             * The two delivery flags are independent booleans that default to false, and nothing
             * here forces them to agree.
             */
            private boolean ableToDeliver;
            private boolean ableToSeeDeliverButton;
            private String address;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public List<BehalfOrderBean.DataBean.OrderPageBean.ProductPageDtoBean> getProductPageDto() {
                return productPageDto;
            }

            public void setProductPageDto(List<BehalfOrderBean.DataBean.OrderPageBean.ProductPageDtoBean> productPageDto) {
                this.productPageDto = productPageDto;
            }

            public int getOrderPosition() {
                return orderPosition;
            }

            public void setOrderPosition(int orderPosition) {
                this.orderPosition = orderPosition;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getBuyerId() {
                return buyerId;
            }

            public void setBuyerId(String buyerId) {
                this.buyerId = buyerId;
            }

            public int getLogisticsType() {
                return logisticsType;
            }

            public void setLogisticsType(int logisticsType) {
                this.logisticsType = logisticsType;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public boolean isAbleToDeliver() {
                return ableToDeliver;
            }

            public void setAbleToDeliver(boolean ableToDeliver) {
                this.ableToDeliver = ableToDeliver;
            }

            public boolean isAbleToSeeDeliverButton() {
                return ableToSeeDeliverButton;
            }

            public void setAbleToSeeDeliverButton(boolean ableToSeeDeliverButton) {
                this.ableToSeeDeliverButton = ableToSeeDeliverButton;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            /** A shallow copy: the copy shares productPageDto with this bean. */
            @Override
            public Object clone() {
                // The declared return type is Object, so callers must cast the result to
                // OrderPageBean. The copy gets its own int, long and boolean values, so changing
                // type or orderPosition on the copy leaves the original unchanged.
                try {
                    return super.clone();
                } catch (CloneNotSupportedException e) {
                    // super.clone throws CloneNotSupportedException only for a class that isn't
                    // Cloneable, so this branch runs only if that interface is removed. The
                    // AssertionError then makes the failure loud instead of returning null.
                    throw new AssertionError(e);
                }
            }

            /**
             * One product line within an order; it holds no reference back to that order.
             */
            public static class ProductPageDtoBean {

                private String image;
                private String productName;
                private String skuDesc;
                /**
                 * quantity is an int with no range check, so zero or negative values are stored as
                 * given.
                 */
                private int quantity;
                /**
                 * Per-product-line button labels, stored by reference without a copy.
                 */
                private List<String> buttonList;
                /**
                 * refundStatus reads 0 when unset, and this class defines no status codes.
                 */
                private int refundStatus;
                /**
                 * activityPrice and price are doubles, so binary floating point applies: 0.1 + 0.2
                 * gives 0.30000000000000004, and totals such as price * quantity need rounding
                 * before display. An unset activityPrice reads 0.0, the same as an explicit zero.
                 */
                private double activityPrice;
                private double price;
                private String skuId;
                private String productId;
                /**
                 * saleType is a String, unlike the int type field on the order.
                 */
                private String saleType;

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getSkuDesc() {
                    return skuDesc;
                }

                public void setSkuDesc(String skuDesc) {
                    this.skuDesc = skuDesc;
                }

                public int getQuantity() {
                    return quantity;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public List<String> getButtonList() {
                    return buttonList;
                }

                public void setButtonList(List<String> buttonList) {
                    this.buttonList = buttonList;
                }

                public int getRefundStatus() {
                    return refundStatus;
                }

                public void setRefundStatus(int refundStatus) {
                    this.refundStatus = refundStatus;
                }

                public double getActivityPrice() {
                    return activityPrice;
                }

                public void setActivityPrice(double activityPrice) {
                    this.activityPrice = activityPrice;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public String getSkuId() {
                    return skuId;
                }

                public void setSkuId(String skuId) {
                    this.skuId = skuId;
                }

                public String getProductId() {
                    return productId;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }

                public String getSaleType() {
                    return saleType;
                }

                public void setSaleType(String saleType) {
                    this.saleType = saleType;
                }
            }
        }
    }
}
