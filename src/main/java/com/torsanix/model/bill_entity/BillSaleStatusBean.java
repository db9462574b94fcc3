/*
 * Holds a backend answer about sale status. It keeps the inherited result code and desc, plus one
 * DataBean with summary figures and a list of order rows. A caller checks the result code from
 * BaseEntity, then reads getData() and walks getOrderList(). Either of these may be null, because
 * nothing here gives them a starting value.
 */
package com.torsanix.model.bill_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class BillSaleStatusBean extends BaseEntity {

    private BillSaleStatusBean.DataBean data;

    public BillSaleStatusBean.DataBean getData() {
        return data;
    }

    public void setData(BillSaleStatusBean.DataBean data) {
        this.data = data;
    }

    /**
     * Summary part of the answer. amount, orderTotal and productTotal are kept as String, so any
     * arithmetic or comparison needs the caller to parse them first.
     */
    public static class DataBean implements Serializable {

        private String amount;
        private String orderTotal;
        private String productTotal;
        private List<BillSaleStatusBean.DataBean.OrderListBean> orderList;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(String orderTotal) {
            this.orderTotal = orderTotal;
        }

        public String getProductTotal() {
            return productTotal;
        }

        public void setProductTotal(String productTotal) {
            this.productTotal = productTotal;
        }

        public List<BillSaleStatusBean.DataBean.OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<BillSaleStatusBean.DataBean.OrderListBean> orderList) {
            this.orderList = orderList;
        }

        /**
         * One order in the list, holding the headLogo, userName, payTime and orderStateDesc
         * strings. Nothing here parses or formats them, so a pay time reaches the screen exactly
         * as it was set.
         */
        public static class OrderListBean implements Serializable {

            private String headLogo;
            private String userName;
            private String payTime;
            private String orderStateDesc;

            public String getHeadLogo() {
                return headLogo;
            }

            public void setHeadLogo(String headLogo) {
                this.headLogo = headLogo;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getOrderStateDesc() {
                return orderStateDesc;
            }

            public void setOrderStateDesc(String orderStateDesc) {
                this.orderStateDesc = orderStateDesc;
            }
        }
    }
}
