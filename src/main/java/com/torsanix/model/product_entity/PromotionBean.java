/*
 * Holds a promotion's type and description strings and parcels them. ProductDetailBean writes its
 * promotion list with writeTypedList and rebuilds it through this CREATOR.
 */
package com.torsanix.model.product_entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionBean implements Parcelable {

    private String type;
    private String desc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.desc);
    }

    public PromotionBean() {
    }

    /**
     * Reads type and then desc, the order in which writeToParcel writes them. Swapping either side
     * would exchange the two values.
     */
    protected PromotionBean(Parcel in) {
        this.type = in.readString();
        this.desc = in.readString();
    }

    public static final Creator<PromotionBean> CREATOR = new Creator<PromotionBean>() {
        @Override
        public PromotionBean createFromParcel(Parcel source) {
            return new PromotionBean(source);
        }

        @Override
        public PromotionBean[] newArray(int size) {
            return new PromotionBean[size];
        }
    };
}
