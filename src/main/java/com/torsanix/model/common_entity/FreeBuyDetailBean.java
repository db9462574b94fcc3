package com.torsanix.model.common_entity;

public class FreeBuyDetailBean {

    public String freeTakeId;

    public String actId; //活动ID

    public String shopId; //商家

    /**
     * Kept as a string code, so compare against "1", not the int 1.
     */
    public String saleType; //商家销售类型 1: eshop 2:province 3:city 4:BS

    public String productId; //商品ID

}
