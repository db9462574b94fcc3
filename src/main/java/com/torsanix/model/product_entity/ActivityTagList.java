/*
 * Carries one activity tag's width and display strings, and can be passed through an Android
 * Parcel. writeToParcel and the Parcel constructor must handle the six fields in the same order,
 * because a Parcel is read back purely by position.
 */
package com.torsanix.model.product_entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动底标
 * */
public class ActivityTagList implements Parcelable {
    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    int width;
    String backgroundPic, tagDesc, tagText, tagPicUrl,tagColour;

    public String getTagColour() {
        return tagColour;
    }

    public void setTagColour(String tagColour) {
        this.tagColour = tagColour;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getTagPicUrl() {
        return tagPicUrl;
    }

    public void setTagPicUrl(String tagPicUrl) {
        this.tagPicUrl = tagPicUrl;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The order here is the contract: int width first, then backgroundPic, tagDesc, tagText,
     * tagPicUrl and tagColour. Adding a field means appending it here and at the matching position
     * in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeString(this.backgroundPic);
        dest.writeString(this.tagDesc);
        dest.writeString(this.tagText);
        dest.writeString(this.tagPicUrl);
        dest.writeString(this.tagColour);
    }

    public ActivityTagList() {
    }

    protected ActivityTagList(Parcel in) {
        this.width = in.readInt();
        this.backgroundPic = in.readString();
        this.tagDesc = in.readString();
        this.tagText = in.readString();
        this.tagPicUrl = in.readString();
        this.tagColour  = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances from a Parcel; it simply
     * delegates to the protected constructor.
     */
    public static final Creator<ActivityTagList> CREATOR = new Creator<ActivityTagList>() {
        @Override
        public ActivityTagList createFromParcel(Parcel source) {
            return new ActivityTagList(source);
        }

        @Override
        public ActivityTagList[] newArray(int size) {
            return new ActivityTagList[size];
        }
    };
}
