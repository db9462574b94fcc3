/*
 * Bundles a product with its promises, addresses, freight text, distribution flags and a
 * recommendation list, and moves the whole set between Android components as a Parcelable. The
 * product travels as a nested Parcelable, the two addresses go through Java serialization, and the
 * lists go through Parcel's generic list writer. writeToParcel and the Parcel constructor must
 * process the nine fields in the same order, because the reader relies on that order alone.
 */
package com.torsanix.model.product_entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsanix.model.user_entity.ReceiveAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情总体
 */

public class BigProductDetailBean implements Parcelable{
    /**
     * Public as well as exposed through getProduct and setProduct, so outside code can change it
     * directly.
     */
    public ProductDetailBean product;
    private List<String> promise;
    private ReceiveAddressBean address;
    private ReceiveAddressBean deliveryAddress; //配送地址

    private String supportSales; //支持分销
    private String supportDesc;  //支持分销文言描述

    private String freightDesc;   //运费
    private List<NameDescBean> promisesList;
    private List<RecommendBean> list;

    public String getSupportSales() {
        return supportSales;
    }

    public void setSupportSales(String supportSales) {
        this.supportSales = supportSales;
    }

    public String getSupportDesc() {
        return supportDesc;
    }

    public void setSupportDesc(String supportDesc) {
        this.supportDesc = supportDesc;
    }

    public ReceiveAddressBean getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(ReceiveAddressBean deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getFreightDesc() {
        return freightDesc;
    }

    public void setFreightDesc(String freightDesc) {
        this.freightDesc = freightDesc;
    }

    public List<NameDescBean> getPromisesList() {
        return promisesList;
    }

    public void setPromisesList(List<NameDescBean> promisesList) {
        this.promisesList = promisesList;
    }

    public List<RecommendBean> getList() {
        return list;
    }

    public void setList(List<RecommendBean> list) {
        this.list = list;
    }

    public ProductDetailBean getProduct() {
        return product;
    }

    public void setProduct(ProductDetailBean product) {
        this.product = product;
    }

    public List<String> getPromise() {
        return promise;
    }

    public void setPromise(List<String> promise) {
        this.promise = promise;
    }

    public ReceiveAddressBean getAddress() {
        return address;
    }

    public void setAddress(ReceiveAddressBean address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: product, promise, promisesList, address, deliveryAddress, freightDesc,
        // list, supportSales, supportDesc. The constructor below reads in exactly this sequence,
        // so any change must be made in both places.
        dest.writeParcelable(this.product, flags);
        dest.writeStringList(this.promise);
        // writeList writes each element by its runtime type, so NameDescBean and RecommendBean
        // entries must be types a Parcel can write, such as Parcelable or Serializable ones.
        dest.writeList(this.promisesList);
        // writeSerializable only accepts Serializable values, so ReceiveAddressBean has to stay
        // Serializable for both addresses to be written.
        dest.writeSerializable(this.address);
        dest.writeSerializable(this.deliveryAddress);
        dest.writeString(this.freightDesc);
        dest.writeList(this.list);
        dest.writeString(this.supportSales);
        dest.writeString(this.supportDesc);
    }

    public BigProductDetailBean() {
    }

    protected BigProductDetailBean(Parcel in) {
        // The product class's loader is passed so the nested ProductDetailBean can be resolved
        // while it is rebuilt.
        this.product = in.readParcelable(ProductDetailBean.class.getClassLoader());
        this.promise = in.createStringArrayList();
        // readList fills an existing list rather than returning one, so a new ArrayList is created
        // first. This field and list below therefore always hold a list object after unparceling.
        this.promisesList = new ArrayList<NameDescBean>();
        in.readList(this.promisesList, NameDescBean.class.getClassLoader());
        // The cast matches what writeSerializable stored at this position; reading out of order
        // would fail here with a ClassCastException.
        this.address = (ReceiveAddressBean) in.readSerializable();
        this.deliveryAddress = (ReceiveAddressBean) in.readSerializable();
        this.freightDesc = in.readString();
        this.list = new ArrayList<RecommendBean>();
        in.readList(this.list, RecommendBean.class.getClassLoader());
        this.supportSales = in.readString();
        this.supportDesc = in.readString();
    }

    public static final Creator<BigProductDetailBean> CREATOR = new Creator<BigProductDetailBean>() {
        @Override
        public BigProductDetailBean createFromParcel(Parcel source) {
            return new BigProductDetailBean(source);
        }

        @Override
        public BigProductDetailBean[] newArray(int size) {
            return new BigProductDetailBean[size];
        }
    };
}
