/*
 * Models a seller's order page: a result string beside a DataBean whose orderPage list holds
 * OrderPageBean orders. Each order has buyer and delivery details, status fields, an
 * ActivityTagList tag object, button labels and a list of ProductPageDtoBean product lines. Each
 * order also carries a checked boolean. clone() gives a shallow copy, so a copy can hold its own
 * checked, type or position values while still pointing at the same product list, button list and
 * tag object as the original.
 */
package com.torsanix.model.seller_entity;

import com.torsanix.model.product_entity.ActivityTagList;
import java.util.List;

public class SellerOrderBean {

    /**
     * result is stored as given, and no method here turns it into a success or failure decision.
     */
    private String result;
    /**
     * data is null until setData runs, so getData().getOrderPage() needs a null check on data
     * first.
     */
    private SellerOrderBean.DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public SellerOrderBean.DataBean getData() {
        return data;
    }

    public void setData(SellerOrderBean.DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The orderPage list is kept and returned by reference, so reordering the returned list
         * reorders this bean's orders.
         */
        private List<SellerOrderBean.DataBean.OrderPageBean> orderPage;

        public List<SellerOrderBean.DataBean.OrderPageBean> getOrderPage() {
            return orderPage;
        }

        public void setOrderPage(List<SellerOrderBean.DataBean.OrderPageBean> orderPage) {
            this.orderPage = orderPage;
        }

        /**
         * Implements Cloneable so that super.clone, called from clone(), copies the fields instead
         * of throwing CloneNotSupportedException.
         */
        public static class OrderPageBean implements Cloneable {

            /**
             * address, contactPhone and receiver are free text, with no format or length check
             * here.
             */
            private String address;
            private String contactPhone;
            private String receiver;
            /**
             * createTime is a long with no unit fixed by this class, while amount beside it is a
             * String; neither is converted here.
             */
            private long createTime;
            private String amount;
            private List<SellerOrderBean.DataBean.OrderPageBean.ProductPageDtoBean> productPageDto;
            /**
             * type, orderPosition and logisticsType are plain ints that default to 0, and no
             * constants for their values are defined in this class.
             */
            private int type;
            /**
             * orderPosition is stored as given and is not recomputed when the order moves within
             * the orderPage list.
             */
            private int orderPosition;
            private String orderId;
            /**
             * orderStatus and orderStatusDesc are separate Strings. Nothing keeps the description
             * in step with the status, so setting one leaves the other as it was.
             */
            private String orderStatusDesc;
            /**
             * orderTagDao holds an ActivityTagList reference, and a clone shares this same object
             * rather than getting its own.
             */
            private ActivityTagList orderTagDao;
            /**
             * orderType is a String while type is an int; the two are stored independently and
             * never compared in this class.
             */
            private String orderType;
            private String buyerId;
            private String orderStatus;
            /**
             * Order-level button labels, separate from each product line's own buttonList.
             */
            private List<String> buttonList;
            /**
             * Both delivery flags default to false and are set independently of each other.
             */
            private boolean ableToDeliver;
            private boolean ableToSeeDeliverButton;
            private int logisticsType;
            /**
             * checked defaults to false. As a primitive it is copied by clone, so toggling it on a
             * copy leaves the original's value unchanged.
             */
            private boolean checked;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public String getReceiver() {
                return receiver;
            }

            public void setReceiver(String receiver) {
                this.receiver = receiver;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public List<SellerOrderBean.DataBean.OrderPageBean.ProductPageDtoBean> getProductPageDto() {
                return productPageDto;
            }

            public void setProductPageDto(List<SellerOrderBean.DataBean.OrderPageBean.ProductPageDtoBean> productPageDto) {
                this.productPageDto = productPageDto;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getOrderPosition() {
                return orderPosition;
            }

            public void setOrderPosition(int orderPosition) {
                this.orderPosition = orderPosition;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderStatusDesc() {
                return orderStatusDesc;
            }

            public void setOrderStatusDesc(String orderStatusDesc) {
                this.orderStatusDesc = orderStatusDesc;
            }

            public ActivityTagList getOrderTagDao() {
                return orderTagDao;
            }

            public void setOrderTagDao(ActivityTagList orderTagDao) {
                this.orderTagDao = orderTagDao;
            }

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public String getBuyerId() {
                return buyerId;
            }

            public void setBuyerId(String buyerId) {
                this.buyerId = buyerId;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public List<String> getButtonList() {
                return buttonList;
            }

            public void setButtonList(List<String> buttonList) {
                this.buttonList = buttonList;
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

            public int getLogisticsType() {
                return logisticsType;
            }

            public void setLogisticsType(int logisticsType) {
                this.logisticsType = logisticsType;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            /**
             * Unlike BehalfOrderBean's clone, this override narrows the return type to
             * OrderPageBean, so callers need no cast. The copy is shallow: primitives are
             * duplicated, while productPageDto, buttonList and orderTagDao point to the same
             * objects. Adding a label through copy.getButtonList().add(x) therefore also shows up
             * on the original.
             */
            @Override
            public OrderPageBean clone() {
                try {
                    // The cast holds because Object.clone returns an object of the same runtime
                    // class as this bean.
                    return (OrderPageBean) super.clone();
                } catch (CloneNotSupportedException e) {
                    // Reached only if Cloneable were dropped from the class; the AssertionError
                    // then stops execution instead of returning a null or partial copy.
                    throw new AssertionError(e);
                }
            }

            /**
             * One product line in an order; it holds no reference back to that order.
             */
            public static class ProductPageDtoBean {

                /**
                 * quantity is an int stored without a range check, so 0 or negative values pass
                 * through.
                 */
                private int quantity;
                private String image;
                private String productName;
                private String skuDesc;
                /**
                 * saleType is a String, unlike the int type on the order.
                 */
                private String saleType;
                /**
                 * Per-line button labels, kept by reference. A clone of the enclosing order shares
                 * the whole product list, so it reaches these same lists.
                 */
                private List<String> buttonList;
                /**
                 * refundStatus reads 0 when unset, and this class defines no status codes.
                 */
                private int refundStatus;
                /**
                 * Prices are doubles, so 1.1 * 3 gives 3.3000000000000003 rather than 3.3; round
                 * before display or comparison. An unset activityPrice reads 0.0, the same as an
                 * explicit zero.
                 */
                private double activityPrice;
                private double price;
                /**
                 * skuId and productId are separate Strings, and nothing here checks that a SKU
                 * belongs to the product.
                 */
                private String skuId;
                private String productId;

                public int getQuantity() {
                    return quantity;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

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

                public String getSaleType() {
                    return saleType;
                }

                public void setSaleType(String saleType) {
                    this.saleType = saleType;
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
            }
        }
    }
}
