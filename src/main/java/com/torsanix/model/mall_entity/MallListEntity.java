/*
 * Holds a result string and a DataBean with a receiver address, a shop total, banners, categories
 * and a list of shops with their products. Each shop carries its discounts, its products and share
 * info, nesting three levels from DataBean to MobileMallListBean to its discount and product
 * types. Callers walk getData, then getMobileShops, then each shop's lists. Every level may be
 * null because nothing sets defaults.
 */
package com.torsanix.model.mall_entity;

import com.torsanix.model.home_entity.ActivityBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import java.util.List;

public class MallListEntity {

    /**
     * Kept as a plain string that nothing here interprets, so any check on it compares text.
     */
    private String result;
    private MallListEntity.DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public MallListEntity.DataBean getData() {
        return data;
    }

    public void setData(MallListEntity.DataBean data) {
        this.data = data;
    }

    /**
     * Lists start null and are stored as given, so callers must tell null apart from an empty list
     * before iterating.
     */
    public static class DataBean {

        /**
         * Reuses ReceiveAddressBean from the user entities, so the same address type serves both
         * places.
         */
        private ReceiveAddressBean receiverInfo;
        /**
         * shopTotal is a string and nothing ties it to mobileShops.size(), so it must be parsed
         * before use as a number, e.g. "25" becomes 25 through Integer.parseInt.
         */
        private String shopTotal;
        /**
         * Banner items reuse ActivityBean, the same type HomeV2Bean.Banner lists in its zData.
         */
        private List<ActivityBean> bannerList;
        private List<MallListEntity.DataBean.CategoryItem> categories;
        private List<MallListEntity.DataBean.MobileMallListBean> mobileShops;

        public ReceiveAddressBean getReceiverInfo() {
            return receiverInfo;
        }

        public void setReceiverInfo(ReceiveAddressBean receiverInfo) {
            this.receiverInfo = receiverInfo;
        }

        public String getShopTotal() {
            return shopTotal;
        }

        public void setShopTotal(String shopTotal) {
            this.shopTotal = shopTotal;
        }

        public List<ActivityBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<ActivityBean> bannerList) {
            this.bannerList = bannerList;
        }

        public List<MallListEntity.DataBean.CategoryItem> getCategories() {
            return categories;
        }

        public void setCategories(List<MallListEntity.DataBean.CategoryItem> categories) {
            this.categories = categories;
        }

        public List<MallListEntity.DataBean.MobileMallListBean> getMobileShops() {
            return mobileShops;
        }

        public void setMobileShops(List<MallListEntity.DataBean.MobileMallListBean> mobileShops) {
            this.mobileShops = mobileShops;
        }

        /**
         * One shop: its name, a distance held as text, a logo, an id and a type, plus its
         * discounts, products and share info.
         */
        public static class MobileMallListBean {

            private String shopName;
            /**
             * distanceStr holds text rather than a number, so ordering shops by distance needs it
             * parsed first.
             */
            private String distanceStr;
            private String shopLogo;
            private String shopId;
            /**
             * shopType is a string; nothing here restricts its values.
             */
            private String shopType;
            private List<MallListEntity.DataBean.MobileMallListBean.MobileMallDiscount> shopDiscountList;
            private List<MallListEntity.DataBean.MobileMallListBean.MobileMallProductListBean> shopProductList;
            /**
             * Share info reuses ProductDetailBean.ShareInfo rather than a type of its own.
             */
            private ProductDetailBean.ShareInfo commonShareInfo;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getDistanceStr() {
                return distanceStr;
            }

            public void setDistanceStr(String distanceStr) {
                this.distanceStr = distanceStr;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public void setShopLogo(String shopLogo) {
                this.shopLogo = shopLogo;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getShopType() {
                return shopType;
            }

            public void setShopType(String shopType) {
                this.shopType = shopType;
            }

            public List<MallListEntity.DataBean.MobileMallListBean.MobileMallDiscount> getShopDiscountList() {
                return shopDiscountList;
            }

            public void setShopDiscountList(List<MallListEntity.DataBean.MobileMallListBean.MobileMallDiscount> shopDiscountList) {
                this.shopDiscountList = shopDiscountList;
            }

            public List<MallListEntity.DataBean.MobileMallListBean.MobileMallProductListBean> getShopProductList() {
                return shopProductList;
            }

            public void setShopProductList(List<MallListEntity.DataBean.MobileMallListBean.MobileMallProductListBean> shopProductList) {
                this.shopProductList = shopProductList;
            }

            public ProductDetailBean.ShareInfo getCommonShareInfo() {
                return commonShareInfo;
            }

            public void setCommonShareInfo(ProductDetailBean.ShareInfo commonShareInfo) {
                this.commonShareInfo = commonShareInfo;
            }

            /**
             * A discount line made of an icon reference and text content, both strings.
             */
            public static class MobileMallDiscount {

                private String discountIcon;
                private String discountContent;

                public String getDiscountIcon() {
                    return discountIcon;
                }

                public void setDiscountIcon(String discountIcon) {
                    this.discountIcon = discountIcon;
                }

                public String getDiscountContent() {
                    return discountContent;
                }

                public void setDiscountContent(String discountContent) {
                    this.discountContent = discountContent;
                }
            }

            /**
             * One product in a shop; price and the two earnings fields are strings while showPrice
             * is a double, so two price forms are set separately and nothing keeps them in step.
             */
            public static class MobileMallProductListBean {

                private String productId;
                private String thumPicture;
                /**
                 * saleEarning and distributionEarning are separate amounts stored as text, so
                 * summing them needs parsing: "1.50" and "0.30" give 1.80 only after conversion,
                 * while string + gives "1.500.30".
                 */
                private String saleEarning;
                private String distributionEarning;
                private String price;
                private String productName;
                /**
                 * A primitive double defaults to 0.0, so a product whose showPrice was never set
                 * reads as zero, and callers cannot tell that apart from a real zero here.
                 */
                private double showPrice;

                public String getProductId() {
                    return productId;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }

                public String getThumPicture() {
                    return thumPicture;
                }

                public void setThumPicture(String thumPicture) {
                    this.thumPicture = thumPicture;
                }

                public String getSaleEarning() {
                    return saleEarning;
                }

                public void setSaleEarning(String saleEarning) {
                    this.saleEarning = saleEarning;
                }

                public String getDistributionEarning() {
                    return distributionEarning;
                }

                public void setDistributionEarning(String distributionEarning) {
                    this.distributionEarning = distributionEarning;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public double getShowPrice() {
                    return showPrice;
                }

                public void setShowPrice(double showPrice) {
                    this.showPrice = showPrice;
                }
            }
        }

        /**
         * A category entry with name, icon and id strings; the id is text, so compare it with
         * equals.
         */
        public static class CategoryItem {

            private String name;
            private String icon;
            private String id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
