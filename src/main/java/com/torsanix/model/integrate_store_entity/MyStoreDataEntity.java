/*
 * Holds a store's ids, regional names and codes, title, detail address and name, and passes them
 * between Android components as a Parcelable. writeToParcel writes a Parcel and the protected
 * constructor reads it back through CREATOR, so both must list the eleven string fields in the
 * same order. The nested Builder offers a chained way to fill the same fields before build returns
 * the entity.
 */
package com.torsanix.model.integrate_store_entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MyStoreDataEntity implements Parcelable {

    private String integrateStoreId;
    private String applyId;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    private String storeTitle;
    private String detailAddress;
    private String storeName;

    public String getIntegrateStoreId() {
        return integrateStoreId;
    }

    public void setIntegrateStoreId(String integrateStoreId) {
        this.integrateStoreId = integrateStoreId;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getStoreTitle() {
        return storeTitle;
    }

    public void setStoreTitle(String storeTitle) {
        this.storeTitle = storeTitle;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public MyStoreDataEntity() {
    }

    /**
     * Reads strings in exactly the order writeToParcel wrote them; adding, removing or reordering
     * a field on one side alone shifts every later value into the wrong field, e.g. swapping city
     * and cityCode here would put the code into city. readString returns null where a null was
     * written.
     */
    protected MyStoreDataEntity(Parcel in) {
        integrateStoreId = in.readString();
        applyId = in.readString();
        province = in.readString();
        provinceCode = in.readString();
        city = in.readString();
        cityCode = in.readString();
        district = in.readString();
        districtCode = in.readString();
        storeTitle = in.readString();
        detailAddress = in.readString();
        storeName = in.readString();
    }

    /**
     * Writes each field as a string, null included, in the fixed order the Parcel constructor
     * reads; flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(integrateStoreId);
        dest.writeString(applyId);
        dest.writeString(province);
        dest.writeString(provinceCode);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(district);
        dest.writeString(districtCode);
        dest.writeString(storeTitle);
        dest.writeString(detailAddress);
        dest.writeString(storeName);
    }

    /**
     * Zero means the parcel carries no file descriptors, which holds because every field is a
     * string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances, so it must keep the
     * name CREATOR.
     */
    public static final Creator<MyStoreDataEntity> CREATOR = new Creator<MyStoreDataEntity>() {
        @Override
        public MyStoreDataEntity createFromParcel(Parcel source) {
            return new MyStoreDataEntity(source);
        }

        @Override
        public MyStoreDataEntity[] newArray(int size) {
            return new MyStoreDataEntity[size];
        }
    };

    /**
     * Each setter writes straight into the one entity created with the builder and returns the
     * builder for chaining. build hands back that same instance, so a second build returns the
     * same object and later setter calls still change it.
     */
    public static class Builder implements Serializable {

        private final MyStoreDataEntity entity = new MyStoreDataEntity();

        /**
         * Chaining order does not matter, because each call sets one field; it differs from the
         * Parcel order, which puts integrateStoreId first.
         */
        public Builder applyId(String applyId) {
            entity.applyId = applyId;
            return this;
        }

        public Builder integrateStoreId(String integrateStoreId) {
            entity.integrateStoreId = integrateStoreId;
            return this;
        }

        public Builder province(String province) {
            entity.province = province;
            return this;
        }

        public Builder provinceCode(String provinceCode) {
            entity.provinceCode = provinceCode;
            return this;
        }

        public Builder city(String city) {
            entity.city = city;
            return this;
        }

        public Builder cityCode(String cityCode) {
            entity.cityCode = cityCode;
            return this;
        }

        public Builder district(String district) {
            entity.district = district;
            return this;
        }

        public Builder districtCode(String districtCode) {
            entity.districtCode = districtCode;
            return this;
        }

        public Builder storeTitle(String storeTitle) {
            entity.storeTitle = storeTitle;
            return this;
        }

        public Builder detailAddress(String detailAddress) {
            entity.detailAddress = detailAddress;
            return this;
        }

        public Builder storeName(String storeName) {
            entity.storeName = storeName;
            return this;
        }

        public MyStoreDataEntity build() {
            return entity;
        }
    }
}
