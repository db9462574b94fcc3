/*
 * Models a cart grouped by shop. The top level holds a list of InfoEntity shop groups, a String
 * grand total, an int count, a list of expired items and a notice reused from
 * WarehouseMessageBean.NoticeBean. Each InfoEntity carries shop identity, its coupon groups as
 * VoucherEntity lists, its CarProductListEntity lines, and double figures for subtotal, coupon and
 * total. The only logic sits in CarProductListEntity, where isO2O tests the terminal string and
 * getShowPrice chooses between activityPrice and price. Nothing recomputes totals or counts from
 * the lines, so every sum is whatever a setter or a direct field write put there.
 */
package com.torsanix.model.o2o_entity.warehouse_entity;

import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.model.product_entity.ActivityTagList;
import com.torsanix.model.product_entity.ProductPrefix;
import com.torsanix.model.user_entity.ExpiredProductBean;

import java.io.Serializable;
import java.util.List;

public class WarehouseCarBean implements Serializable {

    /**
     * notice : {"noticeContent":"","noticeUrl":"","noticeLeftIcon":""}
     */

    public List<InfoEntity> shopCarList;
    /**
     * This field is public and a String, while InfoEntity keeps its own allTotle as a double; the
     * two are separate values and nothing converts one into the other or sums one from the other.
     */
    public String allTotle;
    /**
     * Defaults to 0 and is not tied to the size of shopCarList; it changes only through setCount.
     */
    private int count;
    public List<ExpiredProductBean> expiredList;
    /**
     * Shares its type with WarehouseMessageBean, so both beans hold the same notice shape, which
     * also carries a noticeId that the comment above does not list.
     */
    private WarehouseMessageBean.NoticeBean notice;


    public List<ExpiredProductBean> getExpiredList() {
        return expiredList;
    }

    public void setExpiredList(List<ExpiredProductBean> expiredList) {
        this.expiredList = expiredList;
    }

    public WarehouseMessageBean.NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(WarehouseMessageBean.NoticeBean notice) {
        this.notice = notice;
    }

    public List<InfoEntity> getShopCarList() {
        return shopCarList;
    }

    public void setShopCarList(List<InfoEntity> shopCarList) {
        this.shopCarList = shopCarList;
    }

    public String getAllTotle() {
        return allTotle;
    }

    public void setAllTotle(String allTotle) {
        this.allTotle = allTotle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * couponList and products are public alongside their accessors; the getters and setters add no
     * logic, so a direct field write and a setter call leave the object in the same state.
     */
    public static class InfoEntity implements Serializable {

        public List<VoucherEntity> couponList;
        private String shopId;
        private String shopName;
        private String shopType;
        private String shopLogo;
        public List<CarProductListEntity> products;
        /**
         * subTotle, couponPrice and allTotle are independent doubles that default to 0.0; setting
         * products or coupons does not update them.
         */
        private double subTotle;
        private double couponPrice;

        private OrderMessageBean.LogisticHint distributionHint;

        public double getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(double couponPrice) {
            this.couponPrice = couponPrice;
        }

        public List<VoucherEntity> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<VoucherEntity> couponList) {
            this.couponList = couponList;
        }

        public OrderMessageBean.LogisticHint getDistributionHint() {
            return distributionHint;
        }

        public void setDistributionHint(OrderMessageBean.LogisticHint distributionHint) {
            this.distributionHint = distributionHint;
        }

        public String getShopType() {
            return shopType;
        }

        public void setShopType(String shopType) {
            this.shopType = shopType;
        }

        public double getSubTotle() {
            return subTotle;
        }

        public void setSubTotle(double subTotle) {
            this.subTotle = subTotle;
        }

        /**
         * Shop-level check state is separate from each product's isChecked. No code here selects
         * or clears the products when this flag changes, so callers must keep the two in step.
         */
        private boolean isChecked;

        private double allTotle;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public double getAllTotle() {
            return allTotle;
        }

        public void setAllTotle(double allTotle) {
            this.allTotle = allTotle;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public List<CarProductListEntity> getProducts() {
            return products;
        }

        public void setProducts(List<CarProductListEntity> products) {
            this.products = products;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        /**
         * Fields mix private and package-private access; any class in this package can read or set
         * the package-private ones without going through the accessors.
         */
        public static class CarProductListEntity implements Serializable {
            private String agentShopId;

            String carId;
            String productId;
            /**
             * price and activityPrice are doubles, so sums built from them can pick up binary
             * rounding error; getShowPrice reads both.
             */
            double price;
            String image;
            int quantity;
            String productName;
            private boolean isEnable;
            String skuId;
            String saleattr;
            double activityPrice;
            /**
             * stock, purchaseNum, quantity and minSale are unrelated ints with no checks among
             * them; setQuantity accepts a value below minSale or above stock unchanged.
             */
            int stock;
            int purchaseNum;
            /**
             * tagType, titleTag, activityTagList and productTagList stay null until set, and their
             * getters return the stored list objects.
             */
            List<String> tagType;
            int saleType;
            String terminal;
            private boolean isChecked;
            int minSale;
            private List<String> titleTag;
            /**
             * Defaults to 0 when never set; no range is enforced.
             */
            private int couponType;

            String priceTip;
            List<ActivityTagList> activityTagList;
            List<ProductPrefix> productTagList;

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            String unit;

            /**
             * Starts at -1 rather than 0, so an item whose type was never set reads back -1; code
             * that checks this value must handle -1 as its own case.
             */
            private int hasActivityType=-1;


            public String getPriceId() {
                return priceId;
            }

            public void setPriceId(String priceId) {
                this.priceId = priceId;
            }

            String priceId;

            public String getAgentShopId() {
                return agentShopId;
            }

            public void setAgentShopId(String agentShopId) {
                this.agentShopId = agentShopId;
            }

            public int getHasActivityType() {
                return hasActivityType;
            }

            public void setHasActivityType(int hasActivityType) {
                this.hasActivityType = hasActivityType;
            }


            public List<ProductPrefix> getProductTagList() {
                return productTagList;
            }

            public void setProductTagList(List<ProductPrefix> productTagList) {
                this.productTagList = productTagList;
            }


            public List<ActivityTagList> getActivityTagList() {
                return activityTagList;
            }

            public void setActivityTagList(List<ActivityTagList> activityTagList) {
                this.activityTagList = activityTagList;
            }

            public String getPriceTip() {
                return priceTip;
            }

            public void setPriceTip(String priceTip) {
                this.priceTip = priceTip;
            }

            public int getCouponType() {
                return couponType;
            }

            public void setCouponType(int couponType) {
                this.couponType = couponType;
            }

            public void setTitleTag(List<String> titleTag) {
                this.titleTag = titleTag;
            }

            public List<String> getTitleTag() {
                return titleTag;
            }

            public int getMinSale() {
                return minSale;
            }

            public void setMinSale(int minSale) {
                this.minSale = minSale;
            }

            public String getTerminal() {
                return terminal;
            }

            public void setTerminal(String terminal) {
                this.terminal = terminal;
            }

            /**
             * Returns true only when terminal equals the exact string "2". Because equals is
             * called on the literal, a null terminal returns false instead of throwing, and text
             * with extra spaces does not match.
             */
            public boolean isO2O(){
                     return "2".equals(terminal);
            }


            public int getSaleType() {
                return saleType;
            }

            public void setSaleType(int saleType) {
                this.saleType = saleType;
            }

            public List<String> getTagType() {
                return tagType;
            }

            public void setTagType(List<String> tagType) {
                this.tagType = tagType;
            }



            public double getActivityPrice() {
                return activityPrice;
            }

            public void setActivityPrice(double activityPrice) {
                this.activityPrice = activityPrice;
            }

            public int getPurchaseNum() {
                return purchaseNum;
            }

            public void setPurchaseNum(int purchaseNum) {
                this.purchaseNum = purchaseNum;
            }

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public String getSaleattr() {
                return saleattr;
            }

            public void setSaleattr(String saleattr) {
                this.saleattr = saleattr;
            }

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getCarId() {
                return carId;
            }

            public void setCarId(String carId) {
                this.carId = carId;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }


            public boolean isEnable() {
                return isEnable;
            }

            public void setEnable(boolean enable) {
                isEnable = enable;
            }


            /**
             * Returns activityPrice when it is above 0.00001 and price otherwise, so zero and tiny
             * positive values count as no activity price. Example: with price 12.5 and
             * activityPrice 9.9 it returns 9.9; with activityPrice 0, 0.000005 or a negative value
             * it returns 12.5.
             */
            public double getShowPrice() {
                if (activityPrice > 0.00001) return activityPrice;
                else
                    return price;
            }

        }
    }

}
