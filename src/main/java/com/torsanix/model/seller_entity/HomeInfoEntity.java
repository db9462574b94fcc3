/*
 * Models a shop home summary: a DataBean of shop identity, order counts, sales and profit amounts,
 * tags and two share-info objects, wrapped in a Parcelable entity. Both classes implement Android
 * Parcelable by hand. writeToParcel emits fields in a fixed order, and the Parcel constructor
 * reads them back in that same order, reached through each class's CREATOR. The outer entity
 * parcels only its data field, nesting the DataBean parcel inside its own.
 */
package com.torsanix.model.seller_entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.product_entity.ProductDetailBean;

import java.util.List;

/**
 * Only data goes through the parcel, so nothing held by BaseEntity is written by this class's
 * writeToParcel.
 */
public class HomeInfoEntity extends BaseEntity implements Parcelable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {
        private String shopName;
        private String shopId;
        private String shopLogo;
        /**
         * The order counts are ints and the money values are floats or doubles. Each field's type
         * must match its write and read calls exactly, for example writeFloat with readFloat for
         * sales.
         */
        private int orders;
        private float sales;
        private float allSales;
        private int shopLevel;
        private int payment;
        private int deliver;
        private int receipt;
        private int afterSale;
        private int monthOrders;
        private double monthProfit;
        private double monthSales;
        private double totalCash;
        private int visitCount;
        private double earningAmount;
        private int shopType;
        private int isPlatformCloudShop;
        private List<String> shopTag;

        public int getIsPlatformCloudShop() {
            return isPlatformCloudShop;
        }

        public void setIsPlatformCloudShop(int isPlatformCloudShop) {
            this.isPlatformCloudShop = isPlatformCloudShop;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public void setVisitCount(int visitCount) {
            this.visitCount = visitCount;
        }

        public int getShopLevel() {
            return shopLevel;
        }

        public void setShopLevel(int shopLevel) {
            this.shopLevel = shopLevel;
        }

        public double getEarningAmount() {
            return earningAmount;
        }

        public void setEarningAmount(double earningAmount) {
            this.earningAmount = earningAmount;
        }

        public int getShopType() {
            return shopType;
        }

        public void setShopType(int shopType) {
            this.shopType = shopType;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public int getMonthOrders() {
            return monthOrders;
        }

        public void setMonthOrders(int monthOrders) {
            this.monthOrders = monthOrders;
        }

        public double getMonthProfit() {
            return monthProfit;
        }

        public void setMonthProfit(double monthProfit) {
            this.monthProfit = monthProfit;
        }

        public double getMonthSales() {
            return monthSales;
        }

        public void setMonthSales(double monthSales) {
            this.monthSales = monthSales;
        }

        public double getTotalCash() {
            return totalCash;
        }

        public void setTotalCash(double totalCash) {
            this.totalCash = totalCash;
        }

        /**
         * Public fields with accessors, declared after the other fields, yet written and read last
         * in the parcel. Declaration order does not matter; only the order of the write and read
         * calls does.
         */
        public ProductDetailBean.ShareInfo commonShareInfo;

        public ProductDetailBean.ShareInfo cloudShareInfo;

        public ProductDetailBean.ShareInfo getCommonShareInfo() {
            return commonShareInfo;
        }

        public void setCommonShareInfo(ProductDetailBean.ShareInfo commonShareInfo) {
            this.commonShareInfo = commonShareInfo;
        }

        public ProductDetailBean.ShareInfo getCloudShareInfo() {
            return cloudShareInfo;
        }

        public void setCloudShareInfo(ProductDetailBean.ShareInfo cloudShareInfo) {
            this.cloudShareInfo = cloudShareInfo;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public int getOrders() {
            return orders;
        }

        public void setOrders(int orders) {
            this.orders = orders;
        }

        public float getSales() {
            return sales;
        }

        public void setSales(float sales) {
            this.sales = sales;
        }

        public float getAllSales() {
            return allSales;
        }

        public void setAllSales(float allSales) {
            this.allSales = allSales;
        }

        public int getPayment() {
            return payment;
        }

        public void setPayment(int payment) {
            this.payment = payment;
        }

        public int getDeliver() {
            return deliver;
        }

        public void setDeliver(int deliver) {
            this.deliver = deliver;
        }

        public int getReceipt() {
            return receipt;
        }

        public void setReceipt(int receipt) {
            this.receipt = receipt;
        }

        public int getAfterSale() {
            return afterSale;
        }

        public void setAfterSale(int afterSale) {
            this.afterSale = afterSale;
        }

        public List<String> getShopTag() {
            return shopTag;
        }

        public void setShopTag(List<String> shopTag) {
            this.shopTag = shopTag;
        }

        /**
         * Returns 0, so the parcel declares no special contents such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field in one fixed sequence. The Parcel constructor must read the same
         * types in the same sequence, because a parcel carries no field names. Swapping two lines
         * on one side only, for example shopId and shopLogo, silently puts each value into the
         * other field, and a type mismatch shifts every read that follows.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.shopName);
            dest.writeString(this.shopId);
            dest.writeString(this.shopLogo);
            dest.writeInt(this.orders);
            dest.writeFloat(this.sales);
            dest.writeFloat(this.allSales);
            dest.writeInt(this.shopLevel);
            dest.writeInt(this.payment);
            dest.writeInt(this.deliver);
            dest.writeInt(this.receipt);
            dest.writeInt(this.afterSale);
            dest.writeInt(this.monthOrders);
            dest.writeDouble(this.monthProfit);
            dest.writeDouble(this.monthSales);
            dest.writeDouble(this.totalCash);
            dest.writeInt(this.visitCount);
            dest.writeDouble(this.earningAmount);
            dest.writeInt(this.shopType);
            dest.writeInt(this.isPlatformCloudShop);
            // The string list is written with writeStringList so that createStringArrayList on the
            // read side can rebuild it as an ArrayList.
            dest.writeStringList(this.shopTag);
            // Each share info is nested as its own Parcelable, carrying its class name so
            // readParcelable can find the right creator. The same flags are passed down.
            dest.writeParcelable(this.commonShareInfo, flags);
            dest.writeParcelable(this.cloudShareInfo, flags);
        }

        /**
         * An explicit no-argument constructor is needed because declaring the Parcel constructor
         * removes the default one.
         */
        public DataBean() {
        }

        /**
         * Used only through CREATOR when unparcelling. Adding a field means adding a write in
         * writeToParcel and a read here at the same position. A parcel produced under the old
         * order will then misalign.
         */
        protected DataBean(Parcel in) {
            this.shopName = in.readString();
            this.shopId = in.readString();
            this.shopLogo = in.readString();
            this.orders = in.readInt();
            this.sales = in.readFloat();
            this.allSales = in.readFloat();
            this.shopLevel = in.readInt();
            this.payment = in.readInt();
            this.deliver = in.readInt();
            this.receipt = in.readInt();
            this.afterSale = in.readInt();
            this.monthOrders = in.readInt();
            this.monthProfit = in.readDouble();
            this.monthSales = in.readDouble();
            this.totalCash = in.readDouble();
            this.visitCount = in.readInt();
            this.earningAmount = in.readDouble();
            this.shopType = in.readInt();
            this.isPlatformCloudShop = in.readInt();
            this.shopTag = in.createStringArrayList();
            // Passes ShareInfo's class loader so that readParcelable can load that class when it
            // rebuilds the nested object.
            this.commonShareInfo = in.readParcelable(ProductDetailBean.ShareInfo.class.getClassLoader());
            this.cloudShareInfo = in.readParcelable(ProductDetailBean.ShareInfo.class.getClassLoader());
        }

        /**
         * Android finds this static CREATOR field by name when it rebuilds a DataBean from a
         * parcel, including through the outer entity's readParcelable call.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    public HomeInfoEntity() {
    }

    /**
     * Reads data using DataBean's class loader so that readParcelable can resolve the nested
     * class. The read mirrors the single write in writeToParcel.
     */
    protected HomeInfoEntity(Parcel in) {
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Entry point Android uses to recreate this entity from a parcel, for example when it is read
     * back from an Intent or Bundle.
     */
    public static final Parcelable.Creator<HomeInfoEntity> CREATOR = new Parcelable.Creator<HomeInfoEntity>() {
        @Override
        public HomeInfoEntity createFromParcel(Parcel source) {
            return new HomeInfoEntity(source);
        }

        @Override
        public HomeInfoEntity[] newArray(int size) {
            return new HomeInfoEntity[size];
        }
    };

}
