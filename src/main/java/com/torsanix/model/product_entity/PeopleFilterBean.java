/*
 * Pairs a phone number with an optional name for a pinyin-sorted list. It exposes a sort letter
 * through IPinyinComparator and builds a display string from the name and phone on first request.
 */
package com.torsanix.model.product_entity;

import android.text.TextUtils;

import com.torsanix.interfaces.IPinyinComparator;

import java.io.Serializable;

public class PeopleFilterBean implements IPinyinComparator, Serializable {
    String phone;
    String name;
    /**
     * 首字母
     */
    String sortLetters = "a";
    /**
     * 显示的文字
     */
    String str;

    /**
     * Builds the display text only when str is null or empty, then caches it. A later change to
     * name or phone is not reflected until setStr clears str back to empty.
     */
    public String getStr() {
        if (TextUtils.isEmpty(str)){
            str = getString(this);
        }
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    @Override
    public String getSortLetters() {
        return sortLetters;
    }

    public PeopleFilterBean() {
    }

    public PeopleFilterBean(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Falls back to the phone when the name is null or empty, so the returned value is null only
     * if both are missing.
     */
    public String getName() {
        return TextUtils.isEmpty(name)?phone:name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String productId) {
        this.phone = productId;
    }
    /**
     * Produces "name(phone)" when a name is present. For example, name "Ann" and phone "555" give
     * "Ann(555)"; with an empty or null name it gives just "555".
     */
    private String getString(PeopleFilterBean productFilterBean) {
        StringBuilder builder = new StringBuilder(TextUtils.isEmpty(productFilterBean.name) ? "" : productFilterBean.name);
        if (builder.length() > 0) {
            builder.append("(");
            builder.append(productFilterBean.getPhone());
            builder.append(")");
        }else {
            builder.append(productFilterBean.getPhone());
        }
        return builder.toString();
    }
}
