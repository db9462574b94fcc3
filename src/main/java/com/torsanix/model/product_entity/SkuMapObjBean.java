/*
 * Pairs a SKU label key with its SkuMessageBean details and makes the pair Parcelable.
 */
package com.torsanix.model.product_entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuMapObjBean implements Parcelable {

    /**
     * key : 1件
     */

    String key;
    SkuMessageBean value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public SkuMessageBean getValue() {
        return value;
    }

    public void setValue(SkuMessageBean value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeParcelable(this.value, flags);
    }

    public SkuMapObjBean() {
    }

    protected SkuMapObjBean(Parcel in) {
        this.key = in.readString();
        // SkuMessageBean's class loader lets readParcelable find its creator. A null value written
        // on the other side reads back as null.
        this.value = in.readParcelable(SkuMessageBean.class.getClassLoader());
    }

    /**
     * Parcelable needs this creator to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<SkuMapObjBean> CREATOR = new Parcelable.Creator<SkuMapObjBean>() {
        @Override
        public SkuMapObjBean createFromParcel(Parcel source) {
            return new SkuMapObjBean(source);
        }

        @Override
        public SkuMapObjBean[] newArray(int size) {
            return new SkuMapObjBean[size];
        }
    };

}
