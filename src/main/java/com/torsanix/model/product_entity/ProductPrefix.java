/*
 * Holds a tag picture URL and its width, and implements Parcelable so it can be passed between
 * Android components.
 */
package com.torsanix.model.product_entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductPrefix implements Parcelable {
     String tagPicUrl;
     int width;

    public String getTagPicUrl() {
        return tagPicUrl;
    }

    public void setTagPicUrl(String tagPicUrl) {
        this.tagPicUrl = tagPicUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagPicUrl);
        dest.writeInt(this.width);
    }

    public ProductPrefix() {
    }

    protected ProductPrefix(Parcel in) {
        this.tagPicUrl = in.readString();
        this.width = in.readInt();
    }

    /**
     * Parcelable needs this creator to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ProductPrefix> CREATOR = new Parcelable.Creator<ProductPrefix>() {
        @Override
        public ProductPrefix createFromParcel(Parcel source) {
            return new ProductPrefix(source);
        }

        @Override
        public ProductPrefix[] newArray(int size) {
            return new ProductPrefix[size];
        }
    };
}
