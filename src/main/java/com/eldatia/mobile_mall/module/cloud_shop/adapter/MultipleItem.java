/*
 * Holds a row type with optional text. Its HEAD, PRODUCT and FOOT constants run from 1 to 3, not
 * the 0 to 2 the order providers return.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

public class MultipleItem {
    public static final int HEAD = 1;
    public static final int PRODUCT = 2;
    public static final int FOOT = 3;

    public int type;
    public String content;

    public MultipleItem(int type){
        this.type = type;
    }

    public MultipleItem(int type,String content){
        this.type = type;
        this.content = content;
    }

}
