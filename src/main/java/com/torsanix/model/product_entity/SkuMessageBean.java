/*
 * Describes one SKU: stock, original and activity prices, id, logo and photos, earnings, minimum
 * sale, sale type, attribute descriptions, price ids, and group-buy and coupon extras.
 * getShowPrice and isShowCouponPrice turn the double prices into display decisions using a 0.00001
 * threshold. As a Parcelable it carries only the ten fields from stock through saleType.
 * attrValueDesc, both price ids and every private field come back as null or 0 in a parceled copy.
 */
package com.torsanix.model.product_entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SkuMessageBean implements Parcelable {

    /**
     * skuId : 435496635021316096
     * price : 1.0    //原价
     * stock : 10000  //库存
     * saleEarning : 0.01  //销售金额
     * distributionEarning : 0.01   //分享金额
     * minSale : 1
     * activityPrice : 0.01  //活动价
     * saleType : PINGANJW     //订单类型
     */

    long stock;
    /**
     * The original price. getShowPrice falls back to it whenever activityPrice is not above the
     * threshold.
     */
    double price; //原价
    double activityPrice;
    String skuId;
    String skuLogo;
    List<String> skuPhotos;
    double saleEarning;  //销售金额
    double distributionEarning;
    int minSale;
    String saleType;
    /**
     * attrValueDesc is not parceled, so a parceled copy has it null.
     */
    List<String> attrValueDesc;
    /**
     * A String activity price kept beside the double activityPrice; getShowPrice reads only the
     * double.
     */
    private String skuActivityPrice;
    private String unitprice;
    private long grouponStock;
    /**
     * Drives isShowCouponPrice. Because couponPrice is not parceled, a parceled copy has 0 here
     * and reports no coupon price.
     */
    private double couponPrice;
    private String isEnable;
    private String grouponSaleType;
    /**
     * Public as well as wrapped by accessors, so writes may bypass the setters. Neither id is
     * parceled.
     */
    public String priceId;
    public String activityPriceId;

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getActivityPriceId() {
        return activityPriceId;
    }

    public void setActivityPriceId(String activityPriceId) {
        this.activityPriceId = activityPriceId;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public long getGrouponStock() {
        return grouponStock;
    }

    public void setGrouponStock(long grouponStock) {
        this.grouponStock = grouponStock;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getSkuActivityPrice() {
        return skuActivityPrice;
    }

    public void setSkuActivityPrice(String skuActivityPrice) {
        this.skuActivityPrice = skuActivityPrice;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public String getGrouponSaleType() {
        return grouponSaleType;
    }

    public void setGrouponSaleType(String grouponSaleType) {
        this.grouponSaleType = grouponSaleType;
    }

    public List<String> getAttrValueDesc() {
        return attrValueDesc;
    }

    public void setAttrValueDesc(List<String> attrValueDesc) {
        this.attrValueDesc = attrValueDesc;
    }

    /**
     * Returns activityPrice when it exceeds 0.00001, otherwise price. With the sample values,
     * price 1.0 and activityPrice 0.01 give 0.01; with activityPrice 0.0 or a negative value the
     * result is 1.0.
     */
    public double getShowPrice() {
        if (activityPrice > 0.00001) {
            return activityPrice;
        } else {
            return price;
        }
    }

    /**
     * True only when couponPrice exceeds 0.00001, so 0, negative values and NaN all give false.
     */
    public boolean isShowCouponPrice() {
        return couponPrice > 0.00001;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public int getMinSale() {
        return minSale;
    }

    public void setMinSale(int minSale) {
        this.minSale = minSale;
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

    public String getSkuLogo() {
        return skuLogo;
    }

    public void setSkuLogo(String skuLogo) {
        this.skuLogo = skuLogo;
    }

    public List<String> getSkuPhotos() {
        return skuPhotos;
    }

    public void setSkuPhotos(List<String> skuPhotos) {
        this.skuPhotos = skuPhotos;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.stock);
        dest.writeDouble(this.price);
        dest.writeDouble(this.activityPrice);
        dest.writeString(this.skuId);
        dest.writeString(this.skuLogo);
        // A null photo list is written as a marker that createStringArrayList turns back into
        // null.
        dest.writeStringList(this.skuPhotos);
        dest.writeDouble(this.saleEarning);
        dest.writeDouble(this.distributionEarning);
        dest.writeInt(this.minSale);
        dest.writeString(this.saleType);
    }

    public SkuMessageBean() {
    }

    /**
     * Mirrors writeToParcel exactly. Any field not read here keeps its default in the copy.
     */
    protected SkuMessageBean(Parcel in) {
        this.stock = in.readLong();
        this.price = in.readDouble();
        this.activityPrice = in.readDouble();
        this.skuId = in.readString();
        this.skuLogo = in.readString();
        // Returns a new ArrayList, or null when a null list was written, so skuPhotos keeps its
        // null-ness across the trip.
        this.skuPhotos = in.createStringArrayList();
        this.saleEarning = in.readDouble();
        this.distributionEarning = in.readDouble();
        this.minSale = in.readInt();
        this.saleType = in.readString();
    }

    /**
     * Parcelable needs this creator; SkuMapObjBean relies on it through readParcelable.
     */
    public static final Parcelable.Creator<SkuMessageBean> CREATOR = new Parcelable.Creator<SkuMessageBean>() {
        @Override
        public SkuMessageBean createFromParcel(Parcel source) {
            return new SkuMessageBean(source);
        }

        @Override
        public SkuMessageBean[] newArray(int size) {
            return new SkuMessageBean[size];
        }
    };
}
