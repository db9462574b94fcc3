/*
 * Partner home page response model that carries its own status, message and code fields beside
 * data. Every DataBean value, counts included, is a String, so numeric use needs parsing and a
 * null check.
 */
package com.torsanix.model.partner_entity;

import com.torsanix.model.basic_entity.BaseEntity;

/**
 * 合伙人首页数据
 */

public class PartnerHomeBean extends BaseEntity {

    public int status;
    public String message;
    public int code;
    public DataBean data;

    public static class DataBean {
        public String totalNewQuantity;
        public String weekNewQuantity;
        public String todayNewQauntity;
        public String copartnerTotalAmount;
        public String totalAmount;
        public String totalCommission;
        public String weekCommission;
        public String todayCommission;
        public String ownerCopartnerName;
        public String ownerCopartnerInviteCode;
        /**
         * Kept separate from ownerCopartnerInviteCode above.
         */
        public String invitationCode;
        public String copartnerTotalCount;
        public String copartnerToDayCount;
    }
}
