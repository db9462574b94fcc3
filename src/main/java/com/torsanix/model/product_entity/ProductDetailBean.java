/*
 * Carries one product's detail data (prices, stock, SKU attributes and lookup map, shop and
 * join-shop info, promotions, tags, and share and oversea sub-objects) so Android can pass it
 * between components as a Parcelable. writeToParcel streams every field in one fixed order, and
 * the Parcel constructor reads them back in that same order. CREATOR hands that constructor to the
 * framework. The nested ShareInfo and OverseaBean follow the same scheme and are embedded through
 * writeParcelable and readParcelable. Apart from parcelling, the class is plain accessors that
 * store and return values as given, with no checks.
 */
package com.torsanix.model.product_entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailBean implements Parcelable {

    /**
     * These two are public and have no accessors, unlike the rest. In the parcel they are written
     * and read last, after oversea, so any new field must sit at the same position in both parcel
     * methods.
     */
    public String activityPriceId;
    public String priceId;
    private String shopId;
    /**
     * price, activityPrice, showPrice and marketPrice are separate doubles. No method here derives
     * one from another, so each must be set on its own.
     */
    private double price;
    private SaleEarningEntity saleEarningArea;
    private double activityPrice;
    private String productId;
    private String thumPicture;
    private String productName;
    private String orderEarning;
    private int saleType;
    /**
     * Typed as ArrayList, which matches the createStringArrayList call in the Parcel constructor.
     * A null list survives the round trip as null.
     */
    private ArrayList<String> bigPicture;
    private String grouponSaleType;
    private double showPrice;
    private int stock;
    private int grouponStock;
    private List<SkuParamsBean> saleattr;
    /**
     * After unparcelling this is never null, because the constructor always assigns a new HashMap
     * before readMap fills it.
     */
    private Map<String, SkuMessageBean> skuMaps;
    private String unit;
    private String joinShopId;
    private double saleEarning;
    private double distributionEarning;
    private String status;
    private List<SkuMapObjBean> skus;
    private String activityId;
    /**
     * Parcelled as one byte, 1 for true and 0 for false, and read back as true for any nonzero
     * byte. showCouponPrice uses the same encoding.
     */
    private boolean showMiddleLinePrice;
    private double marketPrice;
    private String priceTip;
    private boolean showCouponPrice;
    /**
     * Stored as text while the other prices are doubles; nothing in this class parses it.
     */
    private String couponPrice;
    private String fullReductImgUrl;
    private String jumpType;
    /**
     * Like bigPicture, this is parcelled with writeStringList and rebuilt with
     * createStringArrayList. After unparcelling it is therefore an ArrayList, even if another List
     * type was set.
     */
    private List<String> params;
    private ProductDetailBean.ShareInfo shareInfo;
    private String agentShopId;
    private List<PromotionBean> promotion;
    private String shopType;
    private String videoPath;
    private String joinShopPhone;
    private String shopImage;
    private String joinShopName;
    private String shopName;
    private int minSale;
    private String commonEarningInfo;
    private String displaySales;
    private List<ProductPrefix> productTagList;
    private List<ActivityTagList> activityTagList;
    private String subTitle;
    private ProductDetailBean.OverseaBean oversea;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public SaleEarningEntity getSaleEarningArea() {
        return saleEarningArea;
    }

    public void setSaleEarningArea(SaleEarningEntity saleEarningArea) {
        this.saleEarningArea = saleEarningArea;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderEarning() {
        return orderEarning;
    }

    public void setOrderEarning(String orderEarning) {
        this.orderEarning = orderEarning;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public ArrayList<String> getBigPicture() {
        return bigPicture;
    }

    public void setBigPicture(ArrayList<String> bigPicture) {
        this.bigPicture = bigPicture;
    }

    public String getGrouponSaleType() {
        return grouponSaleType;
    }

    public void setGrouponSaleType(String grouponSaleType) {
        this.grouponSaleType = grouponSaleType;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getGrouponStock() {
        return grouponStock;
    }

    public void setGrouponStock(int grouponStock) {
        this.grouponStock = grouponStock;
    }

    public List<SkuParamsBean> getSaleattr() {
        return saleattr;
    }

    public void setSaleattr(List<SkuParamsBean> saleattr) {
        this.saleattr = saleattr;
    }

    public Map<String, SkuMessageBean> getSkuMaps() {
        return skuMaps;
    }

    public void setSkuMaps(Map<String, SkuMessageBean> skuMaps) {
        this.skuMaps = skuMaps;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getJoinShopId() {
        return joinShopId;
    }

    public void setJoinShopId(String joinShopId) {
        this.joinShopId = joinShopId;
    }

    public double getSaleEarning() {
        return saleEarning;
    }

    public void setSaleEarning(double saleEarning) {
        this.saleEarning = saleEarning;
    }

    public double getDistributionEarning() {
        return distributionEarning;
    }

    public void setDistributionEarning(double distributionEarning) {
        this.distributionEarning = distributionEarning;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SkuMapObjBean> getSkus() {
        return skus;
    }

    public void setSkus(List<SkuMapObjBean> skus) {
        this.skus = skus;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public boolean isShowMiddleLinePrice() {
        return showMiddleLinePrice;
    }

    public void setShowMiddleLinePrice(boolean showMiddleLinePrice) {
        this.showMiddleLinePrice = showMiddleLinePrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getPriceTip() {
        return priceTip;
    }

    public void setPriceTip(String priceTip) {
        this.priceTip = priceTip;
    }

    public boolean isShowCouponPrice() {
        return showCouponPrice;
    }

    public void setShowCouponPrice(boolean showCouponPrice) {
        this.showCouponPrice = showCouponPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getFullReductImgUrl() {
        return fullReductImgUrl;
    }

    public void setFullReductImgUrl(String fullReductImgUrl) {
        this.fullReductImgUrl = fullReductImgUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    public ProductDetailBean.ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ProductDetailBean.ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getAgentShopId() {
        return agentShopId;
    }

    public void setAgentShopId(String agentShopId) {
        this.agentShopId = agentShopId;
    }

    public List<PromotionBean> getPromotion() {
        return promotion;
    }

    public void setPromotion(List<PromotionBean> promotion) {
        this.promotion = promotion;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getJoinShopPhone() {
        return joinShopPhone;
    }

    public void setJoinShopPhone(String joinShopPhone) {
        this.joinShopPhone = joinShopPhone;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getJoinShopName() {
        return joinShopName;
    }

    public void setJoinShopName(String joinShopName) {
        this.joinShopName = joinShopName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getMinSale() {
        return minSale;
    }

    public void setMinSale(int minSale) {
        this.minSale = minSale;
    }

    public String getCommonEarningInfo() {
        return commonEarningInfo;
    }

    public void setCommonEarningInfo(String commonEarningInfo) {
        this.commonEarningInfo = commonEarningInfo;
    }

    public String getDisplaySales() {
        return displaySales;
    }

    public void setDisplaySales(String displaySales) {
        this.displaySales = displaySales;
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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public ProductDetailBean.OverseaBean getOversea() {
        return oversea;
    }

    public void setOversea(ProductDetailBean.OverseaBean oversea) {
        this.oversea = oversea;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: a Parcel carries no field names, so the constructor
        // must read the same types in the same sequence. Moving the writeDouble for price ahead of
        // the writeString for shopId, for example, would misalign every later read.
        dest.writeString(this.shopId);
        dest.writeDouble(this.price);
        // writeParcelable records the object's class name before its data, so the reader needs a
        // class loader to resolve it. A null value reads back as null.
        dest.writeParcelable(this.saleEarningArea, flags);
        dest.writeDouble(this.activityPrice);
        dest.writeString(this.productId);
        dest.writeString(this.thumPicture);
        dest.writeString(this.productName);
        dest.writeString(this.orderEarning);
        dest.writeInt(this.saleType);
        // writeStringList writes a count and then each string. A null list is written as -1, which
        // createStringArrayList turns back into null.
        dest.writeStringList(this.bigPicture);
        dest.writeString(this.grouponSaleType);
        dest.writeDouble(this.showPrice);
        dest.writeInt(this.stock);
        dest.writeInt(this.grouponStock);
        // writeTypedList writes elements without their class names, so reading depends on the
        // matching CREATOR, here SkuParamsBean.CREATOR. The same holds for skus, promotion,
        // productTagList and activityTagList.
        dest.writeTypedList(this.saleattr);
        // writeMap tags each key and value with its type. readMap later restores them through the
        // supplied class loader rather than through a fixed CREATOR.
        dest.writeMap(this.skuMaps);
        dest.writeString(this.unit);
        dest.writeString(this.joinShopId);
        dest.writeDouble(this.saleEarning);
        dest.writeDouble(this.distributionEarning);
        dest.writeString(this.status);
        dest.writeTypedList(this.skus);
        dest.writeString(this.activityId);
        dest.writeByte(this.showMiddleLinePrice ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.marketPrice);
        dest.writeString(this.priceTip);
        dest.writeByte(this.showCouponPrice ? (byte) 1 : (byte) 0);
        dest.writeString(this.couponPrice);
        dest.writeString(this.fullReductImgUrl);
        dest.writeString(this.jumpType);
        dest.writeStringList(this.params);
        // shareInfo and oversea are nested Parcelables written with their class names. Their own
        // writeToParcel methods fix the order of their inner fields.
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeString(this.agentShopId);
        dest.writeTypedList(this.promotion);
        dest.writeString(this.shopType);
        dest.writeString(this.videoPath);
        dest.writeString(this.joinShopPhone);
        dest.writeString(this.shopImage);
        dest.writeString(this.joinShopName);
        dest.writeString(this.shopName);
        dest.writeInt(this.minSale);
        dest.writeString(this.commonEarningInfo);
        dest.writeString(this.displaySales);
        dest.writeTypedList(this.productTagList);
        dest.writeTypedList(this.activityTagList);
        dest.writeString(this.subTitle);
        dest.writeParcelable(this.oversea, flags);
        // activityPriceId and priceId close the stream, and the constructor reads them last as
        // well.
        dest.writeString(this.activityPriceId);
        dest.writeString(this.priceId);
    }

    /**
     * Leaves every field at its Java default: null references, zero numbers and false flags.
     * skuMaps stays null here, unlike after unparcelling.
     */
    public ProductDetailBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so one missing or extra read
     * shifts every later value. For example, dropping the readDouble for price would make the
     * saleEarningArea read start inside the price bytes.
     */
    protected ProductDetailBean(Parcel in) {
        this.shopId = in.readString();
        this.price = in.readDouble();
        // The class loader of SaleEarningEntity resolves the class name that writeParcelable
        // stored. shareInfo and oversea use their own class loaders the same way.
        this.saleEarningArea = in.readParcelable(SaleEarningEntity.class.getClassLoader());
        this.activityPrice = in.readDouble();
        this.productId = in.readString();
        this.thumPicture = in.readString();
        this.productName = in.readString();
        this.orderEarning = in.readString();
        this.saleType = in.readInt();
        // Yields an ArrayList, or null when a null list was written.
        this.bigPicture = in.createStringArrayList();
        this.grouponSaleType = in.readString();
        this.showPrice = in.readDouble();
        this.stock = in.readInt();
        this.grouponStock = in.readInt();
        // Each typed list is rebuilt with its element type's CREATOR, matching the writeTypedList
        // call at the same position. A list written as null comes back as null.
        this.saleattr = in.createTypedArrayList(SkuParamsBean.CREATOR);
        // readMap fills an existing map rather than returning a new one, so the HashMap must exist
        // before the call.
        this.skuMaps = new HashMap<>();
        // getClass().getClassLoader() is the loader of this object's runtime class. It resolves
        // the value classes that writeMap recorded.
        in.readMap(this.skuMaps, getClass().getClassLoader());
        this.unit = in.readString();
        this.joinShopId = in.readString();
        this.saleEarning = in.readDouble();
        this.distributionEarning = in.readDouble();
        this.status = in.readString();
        this.skus = in.createTypedArrayList(SkuMapObjBean.CREATOR);
        this.activityId = in.readString();
        // Any nonzero byte means true, matching the 1 or 0 that writeToParcel writes.
        this.showMiddleLinePrice = in.readByte() != 0;
        this.marketPrice = in.readDouble();
        this.priceTip = in.readString();
        this.showCouponPrice = in.readByte() != 0;
        this.couponPrice = in.readString();
        this.fullReductImgUrl = in.readString();
        this.jumpType = in.readString();
        this.params = in.createStringArrayList();
        this.shareInfo = in.readParcelable(ProductDetailBean.ShareInfo.class.getClassLoader());
        this.agentShopId = in.readString();
        this.promotion = in.createTypedArrayList(PromotionBean.CREATOR);
        this.shopType = in.readString();
        this.videoPath = in.readString();
        this.joinShopPhone = in.readString();
        this.shopImage = in.readString();
        this.joinShopName = in.readString();
        this.shopName = in.readString();
        this.minSale = in.readInt();
        this.commonEarningInfo = in.readString();
        this.displaySales = in.readString();
        this.productTagList = in.createTypedArrayList(ProductPrefix.CREATOR);
        this.activityTagList = in.createTypedArrayList(ActivityTagList.CREATOR);
        this.subTitle = in.readString();
        this.oversea = in.readParcelable(ProductDetailBean.OverseaBean.class.getClassLoader());
        // These last two reads pair with the last two writes.
        this.activityPriceId = in.readString();
        this.priceId = in.readString();
    }

    /**
     * The framework finds this static field by the name CREATOR. createFromParcel delegates to the
     * protected Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<ProductDetailBean> CREATOR = new Creator<ProductDetailBean>() {
        @Override
        public ProductDetailBean createFromParcel(Parcel source) {
            return new ProductDetailBean(source);
        }

        @Override
        public ProductDetailBean[] newArray(int size) {
            return new ProductDetailBean[size];
        }
    };

    /**
     * Holds the share data embedded in ProductDetailBean: title, content, logo, link and image.
     * Its five strings are parcelled in declaration order and read back in that order, so
     * writeToParcel and the Parcel constructor must change together.
     */
    public static class ShareInfo implements Parcelable {

        private String shareTitle;
        private String shareContent;
        private String shareLogo;
        private String shareUrl;
        private String imageUrl;

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareLogo() {
            return shareLogo;
        }

        public void setShareLogo(String shareLogo) {
            this.shareLogo = shareLogo;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.shareTitle);
            dest.writeString(this.shareContent);
            dest.writeString(this.shareLogo);
            dest.writeString(this.shareUrl);
            dest.writeString(this.imageUrl);
        }

        public ShareInfo() {
        }

        /**
         * Reads the five strings in the order writeToParcel wrote them; a null string round-trips
         * as null.
         */
        protected ShareInfo(Parcel in) {
            this.shareTitle = in.readString();
            this.shareContent = in.readString();
            this.shareLogo = in.readString();
            this.shareUrl = in.readString();
            this.imageUrl = in.readString();
        }

        /**
         * Found by name when ProductDetailBean's readParcelable rebuilds shareInfo.
         */
        public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
            @Override
            public ShareInfo createFromParcel(Parcel source) {
                return new ShareInfo(source);
            }

            @Override
            public ShareInfo[] newArray(int size) {
                return new ShareInfo[size];
            }
        };
    }

    /**
     * Pairs a country string with an icon string for ProductDetailBean's oversea field. Both are
     * parcelled as strings in declaration order.
     */
    public static class OverseaBean implements Parcelable {

        private String overseaCountry;
        private String overseaIcon;

        public String getOverseaCountry() {
            return overseaCountry;
        }

        public void setOverseaCountry(String overseaCountry) {
            this.overseaCountry = overseaCountry;
        }

        public String getOverseaIcon() {
            return overseaIcon;
        }

        public void setOverseaIcon(String overseaIcon) {
            this.overseaIcon = overseaIcon;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.overseaCountry);
            dest.writeString(this.overseaIcon);
        }

        public OverseaBean() {
        }

        /**
         * Reads overseaCountry and then overseaIcon, the same order that writeToParcel uses.
         */
        protected OverseaBean(Parcel in) {
            this.overseaCountry = in.readString();
            this.overseaIcon = in.readString();
        }

        public static final Creator<OverseaBean> CREATOR = new Creator<OverseaBean>() {
            @Override
            public OverseaBean createFromParcel(Parcel source) {
                return new OverseaBean(source);
            }

            @Override
            public OverseaBean[] newArray(int size) {
                return new OverseaBean[size];
            }
        };
    }
}
