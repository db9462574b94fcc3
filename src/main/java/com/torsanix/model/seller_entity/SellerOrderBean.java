package com.torsanix.model.seller_entity;

public class SellerOrderBean {

    public static class DataBean {

        public static class OrderPageBean {
        }
    }
}
