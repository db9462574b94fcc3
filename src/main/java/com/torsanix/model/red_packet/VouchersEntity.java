/*
 * Holds a list of vouchers, each with a price, title, num and time as Strings. The outer class and
 * VoucherBean both implement Serializable, so a whole instance can go through Java serialization
 * as long as the List implementation in use is serializable too.
 */
package com.torsanix.model.red_packet;

import java.io.Serializable;
import java.util.List;

public class VouchersEntity implements Serializable {

    /**
     * The list is null until setData runs, and the same reference is stored and returned with no
     * copy.
     */
    private List<VouchersEntity.VoucherBean> data;

    public List<VouchersEntity.VoucherBean> getData() {
        return data;
    }

    public void setData(List<VouchersEntity.VoucherBean> data) {
        this.data = data;
    }

    public static class VoucherBean implements Serializable {

        private String price;
        private String title;
        /**
         * num is text, and nothing here checks that it holds a number.
         */
        private String num;
        private String time;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
