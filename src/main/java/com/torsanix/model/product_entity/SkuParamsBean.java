/*
 * Holds one parameter key with its string values, and turns those values into SingleParamBean
 * objects through initValue. It is Parcelable: writeToParcel writes key, value and list in that
 * order, and the protected constructor used by CREATOR reads them back in the same order, so the
 * two must change together.
 */
package com.torsanix.model.product_entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SkuParamsBean implements Parcelable {

    String key;

    public List<SingleParamBean> getList() {
        return list;
    }

    public void setList(List<SingleParamBean> list) {
        this.list = list;
    }

    public String getKey() {
        return key;
    }
    List<SingleParamBean> list;

    /**
     * Rebuilds list from value with one SingleParamBean per string, in order, so ["S", "M"] gives
     * two entries. The existing list object is cleared and refilled rather than replaced, so a
     * reference taken from getList sees the change. A null or empty value leaves list empty, not
     * null.
     */
    public void initValue(){
        if (list==null){
           list = new ArrayList<>();
        }
        list.clear();
        if (value != null && value.size() > 0)
            for (String v : value) {
                SingleParamBean singleParamBean = new SingleParamBean(v);
                list.add(singleParamBean);
            }
    }

    public void setKey(String key) {
        this.key = key;
    }

    List<String> value;

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeStringList(this.value);
        dest.writeList(this.list);
    }

    public SkuParamsBean() {
    }

    protected SkuParamsBean(Parcel in) {
        this.key = in.readString();
        this.value = in.createStringArrayList();
        this.list = in.readArrayList(SingleParamBean.class.getClassLoader());
    }

    public static final Creator<SkuParamsBean> CREATOR = new Creator<SkuParamsBean>() {
        @Override
        public SkuParamsBean createFromParcel(Parcel source) {
            return new SkuParamsBean(source);
        }

        @Override
        public SkuParamsBean[] newArray(int size) {
            return new SkuParamsBean[size];
        }
    };

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    public boolean isHasSelected() {
        return hasSelected;
    }

    /**
     * Not written by writeToParcel, so an instance rebuilt from a parcel starts with false.
     */
    private boolean hasSelected;
}
